/*
 * Streams synthesized speech over server-sent events. connect posts the request as JSON and relays
 * each event to an SseTtsCallback. Incoming events pass from the OkHttp listener to dispatchEvent,
 * which parses the data and chooses the callback by event type. Transport and HTTP failures go
 * through parseErrorResponse instead, and both paths use extractJumpUrl. Only one event source is
 * held at a time, and both connect and disconnect cancel the current one first.
 */
package com.ixvatia.speech.tts.ysstream

import app.response.ServiceLocator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.sse.SseRetryConfig
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.json.JSONArray
import org.json.JSONObject

class SseTtsClient(
    private val baseUrl: String,
    private val retryOnFailure: Boolean = false,
) {
    private val logTag = "SseTtsClient"

    /**
     * onError is reached from an error event, an event whose data cannot be parsed, or a transport
     * or HTTP failure; jumpUrl stays null unless the server supplied a non-blank one.
     */
    interface SseTtsCallback {
        fun onOpened(sampleRate: Int, channels: Int, bitsPerSample: Int, requestId: String)
        fun onAudio(base64Data: String)
        fun onError(message: String, jumpUrl: String? = null)
        fun onDone(fullAudioUrl: String)
    }

    /**
     * Lazy, so the client is looked up only on the first connect.
     */
    private val httpClient: OkHttpClient by lazy { ServiceLocator.getHttpClient(baseUrl) }
    private var eventSource: EventSource? = null
    private val retryConfig: SseRetryConfig =
        SseRetryConfig(
            retryOnFailure,
            false,
            emptyList(),
        )

    fun connect(
        params: SseRequestParams,
        requestId: String? = null,
        callback: SseTtsCallback,
    ) {
        // Cancelling first keeps an earlier stream from running alongside the new one and feeding
        // an older callback.
        cancelEventSource()
        val requestBody = buildRequestBody(params)
        val request =
            Request.Builder()
                .url("$baseUrl/core/chat/tts/stream")
                .post(requestBody.toRequestBody("application/json".toMediaType()))
                .apply {
                    // A null or blank id adds no header, so an empty x-request-id is never sent.
                    if (!requestId.isNullOrBlank()) {
                        addHeader("x-request-id", requestId)
                    }
                }.build()

        val listener =
            object : EventSourceListener() {
                override fun onOpen(
                    eventSource: EventSource,
                    response: Response,
                ) {
                }

                override fun onEvent(
                    eventSource: EventSource,
                    id: String?,
                    type: String?,
                    data: String,
                ) {
                    // A missing type becomes "", which dispatchEvent ignores, but only after the
                    // data parses as JSON; non-JSON data still produces a parse-error callback.
                    dispatchEvent(type.orEmpty(), data, callback)
                }

                override fun onFailure(
                    eventSource: EventSource,
                    t: Throwable?,
                    response: Response?,
                ) {
                    val code = response?.code
                    // An unsuccessful response takes priority over the throwable, so the server's
                    // message and link reach the callback; when both are null, nothing is
                    // reported.
                    if (response != null && code != null && !response.isSuccessful) {
                        val (message, jumpUrl) = parseErrorResponse(response)
                        callback.onError(message, jumpUrl)
                    } else if (t != null) {
                        callback.onError(t.message ?: "SSE failure", null)
                    }
                }

                override fun onClosed(eventSource: EventSource) {
                    logClosed("onClosed")
                }
            }

        eventSource =
            EventSources
                .createFactory(httpClient, retryConfig)
                .newEventSource(request, listener)
    }

    fun disconnect() {
        cancelEventSource()
    }

    private fun cancelEventSource() {
        eventSource?.cancel()
        eventSource = null
    }

    private fun logClosed(reason: String) {
    }

    /**
     * Sentence ids keep their list order; a null turnId or text is left out rather than sent as
     * JSON null.
     */
    private fun buildRequestBody(params: SseRequestParams): String {
        val json = JSONObject()
        json.put("conversation_id", params.conversationId)
        json.put("character_id", params.characterId)
        json.put("voice_id", params.voiceId)
        val ids = JSONArray()
        params.sentenceIdList.forEach { ids.put(it) }
        json.put("sentence_id_list", ids)
        params.turnId?.let { json.put("turn_id", it) }
        params.text?.let { json.put("text", it) }
        json.put("force_update", params.forceUpdate)
        json.put("tts_mode", params.ttsMode)
        json.put("is_auto_voice", params.isAutoVoice)
        return json.toString()
    }

    private fun dispatchEvent(
        type: String,
        data: String,
        callback: SseTtsCallback,
    ) {
        try {
            val json = JSONObject(data)
            when (type) {
                "opened" -> {
                    // The format fields are read as strings. A non-numeric value falls back to
                    // 24000 Hz, mono or 16-bit: "44100" gives 44100, "abc" gives 24000. A missing
                    // key throws and ends in a parse-error callback.
                    val sampleRate = json.getString("sample_rate").toIntOrNull() ?: 24000
                    val channels = json.getString("channels").toIntOrNull() ?: 1
                    val bitsPerSample = json.getString("bits_per_sample").toIntOrNull() ?: 16
                    val requestId = json.optString("request_id", "")
                    callback.onOpened(sampleRate, channels, bitsPerSample, requestId)
                }

                "audio" -> {
                    // Chunks are passed on still Base64-encoded, so the callback does the
                    // decoding.
                    val base64 = json.getString("data")
                    callback.onAudio(base64)
                }

                "done" -> {
                    // An absent URL reaches onDone as an empty string, not null.
                    val fullAudioUrl = json.optString("full_audio_url", "")
                    callback.onDone(fullAudioUrl)
                }

                "error" -> {
                    val message = json.optString("message", "TTS error")
                    val jumpUrl = extractJumpUrl(json)
                    callback.onError(message, jumpUrl)
                }

                else -> {
                    // Unknown event types are ignored.
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a missing required key in opened or audio, becomes an onError
            // with a "parse error:" prefix.
            callback.onError("parse error: ${e.message}", null)
        }
    }

    /**
     * The body is read once. A blank body, non-JSON body or read failure falls back to the status
     * text, for example "HTTP 503", with no link.
     */
    private fun parseErrorResponse(response: Response): Pair<String, String?> {
        val status = "HTTP ${response.code}"
        return try {
            val body = response.body?.string().orEmpty()
            if (body.isBlank()) {
                status to null
            } else {
                val json = JSONObject(body)
                val message = json.optString("message", status)
                val jumpUrl = extractJumpUrl(json)
                message to jumpUrl
            }
        } catch (e: Exception) {
            status to null
        }
    }

    /**
     * The camelCase key wins over the snake_case one, and blank values count as absent, so the
     * result is a non-blank URL or null.
     */
    private fun extractJumpUrl(json: JSONObject): String? {
        val jumpUrl = json.optString("jumpUrl", "")
        if (jumpUrl.isNotBlank()) return jumpUrl
        val snakeJumpUrl = json.optString("jump_url", "")
        return snakeJumpUrl.takeIf { it.isNotBlank() }
    }
}
