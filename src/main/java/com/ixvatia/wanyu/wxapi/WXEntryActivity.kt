/*
 * Handles callbacks from WeChat. Messages launched from WeChat are turned into a route and
 * forwarded to DeepLinkActivity. Login results are traced and posted on the message bus. The base
 * activity supplies the app ID through getAppId and dispatches to handleReq and onAuthResp.
 */
package com.ixvatia.wanyu.wxapi

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.ixvatia.share.base.channel.ui.BaseWXEntryActivity
import com.ixvatia.wanyu.init.push.DeepLinkActivity
import eventbus.LiveDataBus as MessageBus
import alltrace.AllTrace
import tracking.event.login.LoginEventType
import java.net.URLDecoder
import org.json.JSONObject
import timber.log.Timber

class WXEntryActivity : BaseWXEntryActivity() {
    /**
     * Result code counted as login success; it starts at 0, and as a JvmField var it can be
     * reassigned from Java.
     */
    @JvmField
    var wechatLoginCode = 0

    override fun getAppId(): String {
        return "YOUR_WECHAT_APP_ID"
    }

    /**
     * Always opens DeepLinkActivity and always returns true. A request that is not a
     * ShowMessageFromWX.Req, bad JSON and a missing "router" key all leave the route empty.
     */
    override fun handleReq(req: BaseReq): Boolean {
        var route = ""

        try {
            val freeLoginRouteData =
                URLDecoder.decode((req as ShowMessageFromWX.Req).message.messageExt)
            val message = "wechatReq: $freeLoginRouteData"
            if (message.isNotBlank()) {
                Timber.d(message)
            }
            route = JSONObject(freeLoginRouteData).optString("router")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // 解析失败时以空路由打开
            DeepLinkActivity.start(this, route)
        }

        return true
    }

    override fun onAuthResp(result: Int, code: String?) {
        // On success the auth code, which may be null, goes to "wechat_login_event" listeners. On
        // any other result the same trace event is recorded with that result as its error code,
        // and nothing is posted.
        if (result == wechatLoginCode) {
            AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")?.add(
                LoginEventType.LOGIN_WECHAT_RESPONSE.eventId,
                LoginEventType.LOGIN_WECHAT_RESPONSE.eventName
            )

            MessageBus.get("wechat_login_event").post(code)
        } else {
            AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")?.add(
                LoginEventType.LOGIN_WECHAT_RESPONSE.eventId,
                LoginEventType.LOGIN_WECHAT_RESPONSE.eventName
            )?.error(result, "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The orientation reset is skipped on API 26, and any exception is only printed, so
            // the activity still starts.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
