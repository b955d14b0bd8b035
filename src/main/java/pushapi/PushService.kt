package pushapi

import android.content.Context
import android.content.Intent

/**
 * The push service the app reaches through the router: registers the device, binds the account and
 * hands the device token to [TokenCallback].
 */
interface PushService {
    fun initialize(context: Context, isDebug: Boolean, deviceId: String, callback: TokenCallback?)

    fun getCustomContent(context: Context, intent: Intent): String?

    fun getLastError(): String

    fun getDeviceToken(): String

    fun bindAccount(context: Context, account: String?)

    fun interface TokenCallback {
        fun onToken(token: String)
    }
}
