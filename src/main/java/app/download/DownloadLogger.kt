/*
 * Forwards log messages to the BundleManager delegate. An integer level with no matching LogLevel
 * is sent as ERROR.
 */
package app.download

import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.reactnative.core.entities.LogLevel

object DownloadLogger {
    const val TAG = "DOWNLOAD_TAG"
    fun log(message: String, level: Int = LogLevel.DEBUG.level, tag: String = "YSRNCore") {

        BundleManager.instance.delegate.setNumber(
            tag,
            message,
            (LogLevel.fromLevel(level) ?: LogLevel.ERROR).level
        )
    }
}
