/*
 * Replays a prepared list of SSE events to an OkHttp EventSourceListener on a background
 * coroutine, imitating a live connection. startStreaming launches one job that calls onOpen, then
 * onEvent for each event after a wait from computeDelay, then onClosed or onFailure. The canceled
 * flag and the scope are shared with cancel(), which stops the loop and suppresses the closing
 * callbacks. Nothing is delivered until startStreaming is called.
 */
package com.ixvatia.sse.mock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 模拟的 EventSource：使用预解析的事件列表
 */
class MockEventSource(
    private val events: List<ParsedSseEvent>,
    private val delayStrategy: DelayStrategy,
    private val listener: EventSourceListener
) : EventSource {

    /**
     * Checked between events and before the final callbacks, so a cancel from another thread stops
     * delivery.
     */
    private val canceled = AtomicBoolean(false)
    private var job: Job? = null

    // 内部协程作用域
    private val scope = CoroutineScope(Dispatchers.Default)

    override fun cancel() {
        canceled.set(true)
        job?.cancel()
        // Once the scope is canceled, a later startStreaming launches nothing.
        scope.cancel() // 取消协程作用域
    }

    override fun isCanceled(): Boolean = canceled.get()

    /**
     * False before startStreaming and after the loop ends, since job is then null or complete.
     */
    override fun isWork(): Boolean = !canceled.get() && job?.isActive == true

    override fun request(): Request = Request.Builder().url("http://mock").build()


    /** 开始回放 */
    fun startStreaming() {
        job = scope.launch {
            try {
                listener.onOpen(this@MockEventSource, buildResponse())

                var lastTimestamp: Long? = null
                for ((index, event) in events.withIndex()) {
                    if (canceled.get() || !isActive) break

                    // The wait comes before the event is sent, and the first event goes out at once.
                    val delayMs = if (index > 0) computeDelay(event, lastTimestamp, index) else 0L
                    if (delayMs > 0) {
                        delay(delayMs)
                    }

                    listener.onEvent(this@MockEventSource, event.id, event.event, event.data)
                    // Read after sending, so the next wait is measured from this event; a null
                    // here makes the next TimestampBased wait fall back to 100 ms.
                    lastTimestamp = parseTimestamp(event.data)
                }

                if (!canceled.get() && isActive) {
                    listener.onClosed(this@MockEventSource)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!canceled.get() && isActive) {
                    listener.onFailure(this@MockEventSource, e, null)
                }
            }
        }
    }
    /** 根据策略计算当前事件的延迟 */
    private fun computeDelay(event: ParsedSseEvent, lastTimestamp: Long?, index: Int): Long {
        return when (delayStrategy) {
            is DelayStrategy.ImmediateDelay -> 0L
            is DelayStrategy.FixedDelay -> delayStrategy.delayMs
            is DelayStrategy.TimestampBasedDelay -> {
                val currentTs = parseTimestamp(event.data)
                if (currentTs != null && lastTimestamp != null) {
                    // Example: timestamps 1000 then 1500 with multiplier 0.5 give 250 ms; a
                    // falling timestamp gives 0 rather than a negative wait.
                    val diff = currentTs - lastTimestamp
                    (diff * delayStrategy.multiplier).toLong().coerceAtLeast(0)
                } else {
                    100L // fallback: 缺少时间戳时默认延迟 100ms
                }
            }
        }
    }

    /** 从 data 中尝试解析时间戳 */
    private fun parseTimestamp(data: String): Long? {
        return SseFileParser().parseTimestamp(data)
    }

    /** 构造 EventSource 的初始 Response（仅 onOpen 回调需要） */
    private fun buildResponse(): Response {
        val request = Request.Builder().url("http://mock").build()
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("OK")
            .body(ResponseBody.create("text/event-stream".toMediaTypeOrNull(), ""))
            .build()
    }
}
