package asr.bridge

import java.lang.ref.WeakReference

/**
 * Holds a weak reference to the host that receives visibility changes.
 */
object AsrHostHolder {
    private var hostRef: WeakReference<ActivityHost>? = null

    fun setHost(host: ActivityHost) {
        hostRef = WeakReference(host)
    }

    fun dispatchVisible(visible: Boolean) {
        hostRef?.get()?.setVisible(visible)
    }

    fun clearHost(host: ActivityHost) {
        if (hostRef?.get() === host) {
            hostRef = null
        }
    }
}
