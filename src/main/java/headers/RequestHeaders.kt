package headers

import okhttp3.Request

/**
 * The headers that belong to one request rather than to the app: the request time, on the
 * server's clock.
 */
object RequestHeaders {

    const val TIMESTAMP_HEADER = "X-Ixvatia-Timestamp"

    /**
     * The headers for [request]; with [withTimestamp], the time [timeMillis] (milliseconds) the
     * request is sent at.
     */
    fun getHeaderMap(request: Request?, withTimestamp: Boolean, timeMillis: Long): Map<String, String> {
        val headers = HashMap<String, String>()
        if (withTimestamp && request?.header(TIMESTAMP_HEADER) == null) {
            headers[TIMESTAMP_HEADER] = timeMillis.toString()
        }
        return headers
    }
}
