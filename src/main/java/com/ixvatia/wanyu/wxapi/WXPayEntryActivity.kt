/*
 * Handles WeChat pay callbacks. Payment responses are posted to "wechat_pay_event" as their error
 * code, and every other response, null included, goes to the base activity.
 */
package com.ixvatia.wanyu.wxapi

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.ixvatia.share.base.channel.ui.BaseWXEntryActivity
import eventbus.LiveDataBus as MessageBus
import timber.log.Timber

class WXPayEntryActivity : BaseWXEntryActivity() {
    override fun getAppId(): String {
        return "YOUR_WECHAT_APP_ID"
    }

    /**
     * Same orientation handling as the login entry activity: skipped on API 26, and failures are
     * only printed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResp(resp: BaseResp?) {
        val message = "WXPayImpl>>-----onResp 微信回调, ${resp?.toString()}"
        if (message.isNotBlank()) {
            Timber.d(message)
        }
        // 5 为支付回调类型
        if (resp != null && resp.type == 5) {
            // Listeners get only the error code. The activity closes only if shouldFinishOnResp
            // allows it; otherwise it stays open.
            MessageBus.get("wechat_pay_event").post(resp.errCode)
            if (shouldFinishOnResp()) {
                finish()
            }
        } else {
            super.onResp(resp)
        }
    }
}
