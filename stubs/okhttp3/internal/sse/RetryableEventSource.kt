// Stand-in for the event source of the forked okhttp-sse the app was built with: a server-sent
// event stream over OkHttp (parsed by the served okhttp-sse ServerSentEventReader) that reconnects
// once, as its SseRetryConfig allows, resuming with Last-Event-ID.
package okhttp3.internal.sse

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import java.io.IOException

class RetryableEventSource(
    private val request: Request,
    private val listener: EventSourceListener,
    private val client: OkHttpClient,
    private val retryConfig: SseRetryConfig,
) : EventSource, ServerSentEventReader.Callback, Callback {

    @Volatile
    private var call: Call? = null

    @Volatile
    private var canceled = false

    @Volatile
    private var working = false

    @Volatile
    private var retried = false

    private var opened = false

    private var lastEventId: String? = null

    /** True once the source has reconnected. */
    fun isRetried(): Boolean = retried

    fun connect() {
        val builder = request.newBuilder()
        if (request.header("Accept") == null) builder.header("Accept", EVENT_STREAM)
        lastEventId?.let { builder.header("Last-Event-ID", it) }
        val newCall = client.newCall(builder.build())
        call = newCall
        working = true
        newCall.enqueue(this)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (!response.isSuccessful) {
                if (canRetryHttpError(response.code)) return retry()
                return fail(null, response)
            }
            val body = response.body!!
            if (body.contentType()?.let { it.type == "text" && it.subtype == "event-stream" } != true) {
                return fail(IllegalStateException("Invalid content-type: ${body.contentType()}"), response)
            }
            val streamResponse = response.newBuilder().body(ByteArray(0).toResponseBody()).build()
            val reader = ServerSentEventReader(body.source(), this)
            try {
                if (!canceled && !opened) {
                    opened = true
                    listener.onOpen(this, streamResponse)
                }
                while (!canceled && reader.processNextEvent()) {
                }
            } catch (e: Exception) {
                if (!canceled && e is IOException && canRetryFailure()) return retry()
                return fail(if (canceled) IOException("canceled", e) else e, streamResponse)
            }
            working = false
            if (canceled) {
                listener.onFailure(this, IOException("canceled"), streamResponse)
            } else {
                listener.onClosed(this)
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        if (!canceled && canRetryFailure()) return retry()
        fail(e, null)
    }

    override fun onEvent(id: String?, type: String?, data: String) {
        if (id != null) lastEventId = id
        listener.onEvent(this, id, type, data)
    }

    override fun onRetryChange(timeMs: Long) {
        // The server's reconnect delay is not used: a retry reconnects at once.
    }

    override fun request(): Request = request

    override fun isCanceled(): Boolean = canceled

    override fun isWork(): Boolean = working && !canceled

    override fun cancel() {
        canceled = true
        call?.cancel()
    }

    private fun canRetryFailure() = retryConfig.retryOnFailure && !retried

    private fun canRetryHttpError(code: Int) = !canceled && retryConfig.retryOnHttpError && !retried &&
        (retryConfig.retryHttpCodes.isEmpty() || code in retryConfig.retryHttpCodes)

    private fun retry() {
        retried = true
        connect()
    }

    private fun fail(t: Throwable?, response: Response?) {
        working = false
        listener.onFailure(this, t, response)
    }

    companion object {
        const val EVENT_STREAM = "text/event-stream"
    }
}
