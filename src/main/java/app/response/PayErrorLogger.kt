package app.response

import timber.log.Timber

/**
 * Logs the error code and toast text of a failed pay step.
 */
object PayErrorLogger {

    private const val TAG = "PayError"

    fun log(code: Int, message: String) {
        Timber.tag(TAG).w("pay failed: code=%d, message=%s", code, message)
    }
}
