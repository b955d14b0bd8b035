/*
 * Exposes push handling behind the PushService interface, registered through the router's @Service
 * annotation. Every method delegates directly to XgPushHelper, so the token, the last error and
 * the bound account all live in that singleton.
 */
package app.common3

import android.content.Context
import android.content.Intent
import com.didi.drouter.annotation.Service
import pushapi.PushService

@Service(function = [PushService::class])
class PushRouterService : PushService {
    /**
     * The token and last error returned below stay empty until the helper's registration callbacks
     * fill them.
     */
    override fun initialize(context: Context, isDebug: Boolean, deviceId: String, callback: PushService.TokenCallback?) {
        XgPushHelper.initPush(context, isDebug, deviceId, callback)
    }
    override fun getCustomContent(context: Context, intent: Intent): String? {
        return XgPushHelper.getCustomContent(context, intent)
    }

    override fun getLastError(): String {
        return XgPushHelper.lastError
    }

    override fun getDeviceToken(): String {
        return XgPushHelper.deviceToken
    }

    /**
     * A null or empty account is ignored by the helper.
     */
    override fun bindAccount(context: Context, account: String?) {
        XgPushHelper.upsertAccount(context, account)
    }
}
