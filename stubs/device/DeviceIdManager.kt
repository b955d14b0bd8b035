// Stand-in for the anti-fraud device-id SDK wrapper (device.DeviceIdManager), which is not served
// here: no device fingerprint can be issued on this machine, so there is no id and the callback
// is never called.
package device

import android.app.Application

object DeviceIdManager {
    fun init(application: Application, onId: (String) -> Unit) {
    }

    fun getId(): String = ""
}
