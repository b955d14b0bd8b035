package app.ads2

import timber.log.Timber

/**
 * Log lines of the ad modules, through Timber.
 */
object Logger {

    @JvmStatic
    fun log(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }
}
