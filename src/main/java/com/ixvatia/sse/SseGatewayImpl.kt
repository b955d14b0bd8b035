/*
 * Opens OkHttp server-sent-event streams by POSTing a Gson-serialised request as JSON. Both
 * suspending entry points serialise on the injected dispatcher and then share createEventSource,
 * which builds the POST request and a factory from the client and retry config.
 */
package com.ixvatia.sse

import com.google.gson.Gson
import com.ixvatia.sse.data.SSEPollingReq
import com.ixvatia.sse.data.SSEReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.sse.SseRetryConfig
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class SseGatewayImpl(
    private val sseClient: OkHttpClient,
    private val retryConfig: SseRetryConfig,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : SseEventSourceFactory {

    override suspend fun createSource(
        url: String,
        req: SSEReq,
        gson: Gson,
        listener: EventSourceListener,
    ): EventSource = withContext(dispatcher) {
        // 预处理请求体：设置默认conversationId
        val requestWithDefaults = req.apply {
            // apply changes req in place, so the caller's object keeps this fixed UUID after the
            // call.
            if (conversationId.isNullOrBlank()) {
                conversationId = "00000000-0000-0000-0000-000000000000"
            }
        }

        // 序列化为JSON并启动SSE请求
        val requestJson = gson.toJson(requestWithDefaults)
        createEventSource(requestJson, url, listener)
    }

    override suspend fun createPollingSource(
        url: String,
        req: SSEPollingReq,
        gson: Gson,
        listener: EventSourceListener,
    ): EventSource = withContext(dispatcher) {

        // Polling requests are serialised as given, with no defaults filled in.
        val requestJson = gson.toJson(req)
        createEventSource(requestJson, url, listener)
    }

    /**
     * 公共方法：构建POST请求并创建SSE数据源
     */
    fun createEventSource(
        json: String,
        url: String,
        listener: EventSourceListener
    ): EventSource {
        val request = Request.Builder()
            .url(url)
            .method("POST", json.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull()))
            .build()

        // A new factory is built on every call from the shared client and retry config.
        val ef = EventSources.createFactory(sseClient, retryConfig)
        return ef.newEventSource(request, listener)
    }
}
