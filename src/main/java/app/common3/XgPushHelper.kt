/*
 * Registers the device with the XG push SDK and binds the logged-in account and the device ID to
 * that registration. initPush stores the device ID and token callback first, because the callback
 * chain reads them later. RegisterCallback saves the token and calls upsertAccount, and
 * AccountUpsertCallback then hands the token to the listener. Token and error state live in this
 * singleton for PushRouterService to read.
 */
package app.common3

import android.content.Context
import android.content.Intent
import android.util.Log
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.ixvatia.login.manager.LoginManager
import pushapi.PushService
import pushclick.PushClickHandler
import pushclick.PushClickManager
import timber.log.Timber

object XgPushHelper {
    var registered = false
    private var listener: PushService.TokenCallback? = null
    /**
     * Stays empty until registration succeeds, and a null token from the SDK is also stored as
     * empty.
     */
    var deviceToken: String = ""

    /**
     * Holds only the latest registration failure, since account binding failures are only logged.
     */
    var lastError: String = ""

    private var deviceId = ""

    fun initPush(context: Context, isDebug: Boolean, deviceId: String, callback: PushService.TokenCallback?) {
        this.deviceId = deviceId
        listener = callback
        XGPushConfig.enableDebug(context, isDebug)
        if (!isDebug) {
            XGPushConfig.Build(context).setLogLevel(Log.ERROR)
        }
        XGPushConfig.setMiPushAppId(context, "YOUR_MIPUSH_APP_ID")
        XGPushConfig.setMiPushAppKey(context, "YOUR_MIPUSH_APP_KEY")
        XGPushConfig.setMzPushAppId(context, "YOUR_MEIZU_PUSH_APP_ID")
        XGPushConfig.setMzPushAppKey(context, "YOUR_MEIZU_PUSH_APP_KEY")
        XGPushConfig.setOppoPushAppId(context, "YOUR_OPPO_PUSH_APP_ID")
        XGPushConfig.setOppoPushAppKey(context, "YOUR_OPPO_PUSH_APP_KEY")
        XGPushConfig.enableOtherPush(context, true)
        XGPushManager.registerPush(context, RegisterCallback(context))

        // 初始化推送分发
        PushDispatcher.init(context)
        // Click handling reads the custom payload from the notification intent through
        // getCustomContent.
        PushClickManager.setHandler(PushClickHandler(this::getCustomContent))
    }

    fun getCustomContent(context: Context, intent: Intent): String? {
        return XGPushManager.getCustomContentFromIntent(context, intent)
    }

    class RegisterCallback(private val context: Context) : XGIOperateCallback {
        override fun onSuccess(data: Any?, flag: Int) {
            Timber.d("TPush 注册成功，设备token为：$data")
            deviceToken = data?.toString() ?: ""
            registered = true
            // Binding uses whatever account is logged in at this moment. If there is none, nothing
            // is bound and the listener never receives the token from this path.
            val account = LoginManager.getAccountId()
            upsertAccount(context, account)
        }

        override fun onFail(data: Any, errCode: Int, msg: String) {
            val errorMsg = "TPush 注册失败，错误码：$errCode,错误信息：$msg"
            lastError = errorMsg
            Timber.d(errorMsg)
        }

    }

    class AccountUpsertCallback : XGIOperateCallback {
        override fun onSuccess(data: Any?, flag: Int) {
           listener?.onToken(deviceToken)
        }

        override fun onFail(data: Any?, errCode: Int, msg: String?) {
           val logInfo = "TPush upsertAccounts fail msg:$msg, code:$errCode"
            logInfo.takeIf { it.isNotBlank() }?.let {
                Timber.d(it)
            }

        }
    }

    fun upsertAccount(context: Context, account: String?) {
        // Example: account "u1" with deviceId "d9" yields an UNKNOWN-type entry for "u1" and a
        // CUSTOM-type entry for "d9", sent in one upsert. A null or empty account skips the call
        // entirely.
        if (!account.isNullOrEmpty()) {
            // 同时绑定用户账号和设备 ID
            val accountInfos = mutableListOf<XGPushManager.AccountInfo>()
            accountInfos.add(XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.value, account))
            accountInfos.add(XGPushManager.AccountInfo(XGPushManager.AccountType.CUSTOM.value, deviceId))
            XGPushManager.upsertAccounts(context, accountInfos, AccountUpsertCallback())
        }
    }
}
