// Stand-in for the EventSource of the forked okhttp-sse the app was built with: the served
// okhttp-sse 4.12 interface plus isCanceled() and isWork(), which the app's code calls.
package okhttp3.sse

import okhttp3.Request

interface EventSource {

    /** The original request that initiated this event source. */
    fun request(): Request

    /** True once cancel() was called. */
    fun isCanceled(): Boolean

    /** True while the stream is being requested or read. */
    fun isWork(): Boolean

    /** Immediately and violently release resources held by this event source. */
    fun cancel()

    fun interface Factory {
        /** Creates a new event source and immediately returns it. */
        fun newEventSource(request: Request, listener: EventSourceListener): EventSource
    }
}
