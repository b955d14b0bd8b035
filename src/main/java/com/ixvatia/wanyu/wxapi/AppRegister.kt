/*
 * Registers this app's WeChat ID with the WeChat SDK on every broadcast it receives, without
 * checking the intent's action.
 */
package com.ixvatia.wanyu.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class AppRegister : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        WXAPIFactory.createWXAPI(context, null, false)
            .registerApp("YOUR_WECHAT_APP_ID")
    }
}
