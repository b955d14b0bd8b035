package app.ads2

import timber.log.Timber

/**
 * Log lines of the ad modules, through Timber.
 */
object Logger {

    /** The callers also reach the logger as Logger.instance and Logger.activity. */
    val instance: Logger get() = this
    val activity: Logger get() = this

    @JvmStatic
    fun log(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }
}
