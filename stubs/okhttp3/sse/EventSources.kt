// Stand-in for the EventSources of the forked okhttp-sse the app was built with: event sources
// that may reconnect once (okhttp3.internal.sse.RetryableEventSource), and the test for a stream
// request that the app's interceptors use.
package okhttp3.sse

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.sse.RetryableEventSource
import okhttp3.internal.sse.SseRetryConfig

object EventSources {

    @JvmStatic
    fun createFactory(client: OkHttpClient, retryConfig: SseRetryConfig): EventSource.Factory {
        val sseClient = client.newBuilder().build()
        return EventSource.Factory { request, listener ->
            RetryableEventSource(request, listener, sseClient, retryConfig).apply { connect() }
        }
    }

    /** True for a request an event source sends (it accepts only an event stream). */
    @JvmStatic
    fun isSseReq(request: Request): Boolean =
        request.header("Accept") == RetryableEventSource.EVENT_STREAM
}
