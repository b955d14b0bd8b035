// Stand-in for the cyber-identity SDK's authentication provider, which is not served here. It
// would hand the request to the national identity app; no such app can be reached on this host,
// so every request is refused: the result carries a failure code and no certificate data.
package app.identity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import auth.AuthRequest
import auth.AuthResult

class AnalyticsProvider(private val activity: Activity, private val request: AuthRequest) {

    /** Answers once, on the main thread, as the SDK does after the identity app returns. */
    fun start(callback: (AuthResult) -> Unit) {
        val result = AuthResult().apply {
            resultCode = REFUSED
            resultDesc = "the identity app can't be reached"
        }
        Handler(Looper.getMainLooper()).post { callback(result) }
    }

    companion object {
        const val REFUSED = "C0499999"
    }
}
