// Stand-in for the retry settings of the forked okhttp-sse the app was built with.
package okhttp3.internal.sse

/**
 * When a [RetryableEventSource] reconnects (once): after the connection or the stream failed, if
 * [retryOnFailure]; after an HTTP error reply, if [retryOnHttpError] and its code is in
 * [retryHttpCodes] (any code when empty).
 */
data class SseRetryConfig(
    val retryOnFailure: Boolean,
    val retryOnHttpError: Boolean,
    val retryHttpCodes: List<Int>,
)
