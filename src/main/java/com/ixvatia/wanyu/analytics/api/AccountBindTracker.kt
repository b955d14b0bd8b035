/*
 * Sends click analytics for the account-binding screen. There are button-tap events for cyber
 * identity, Google, WeChat and phone, plus result events for binding and unbinding. Every event
 * carries bhv_type click, refer_page from the mutable referPage and the fixed accountPage. Result
 * events add result.result, and bind results also add the caller's error_code and error_message.
 * Because referPage is a var, each event uses whatever value it holds at call time, so callers
 * must set it before tracking if the source page is not the settings center.
 */
package com.ixvatia.wanyu.analytics.api

import com.ixvatia.model.Page
import org.json.JSONObject
import analytics2.AnalyticsTracker

/**
 * 统一事件
 */
object AccountBindTracker {

    // Page属性为“设置中心”
    var referPage = Page.setting
    /**
     * Fixed page value shared by every event in this object.
     */
    val accountPage = Page.settingAccount

    // bind_cyber_identity_button_click: 绑定赛博身份button 点击量
    fun trackBindCyberIdentityButtonClick() {
        val eventParams = JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", accountPage)
        }
        // Tap events carry only the three shared fields and no outcome.
        AnalyticsTracker.trackEvent("bind_cyber_identity_button_click", eventParams)
    }
// bind_cyber_identity_click: 汇总点击： err  参考统一标准

    fun trackBindCyberIdentityClick(
        result: AdEventCallback, code: String, desc: String
    ) {
        // The code and desc strings are written as given, with no defaulting or trimming.
        val eventParams = JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", accountPage)
            put("result", result.result)
            put("error_code", code)
            put("error_message", desc)
        }
        AnalyticsTracker.trackEvent("bind_cyber_identity_click", eventParams)
    }

    // bind_google_button_click: 绑定google button 点击量
    fun trackBindGoogleButtonClick() {
        val eventParams = JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", accountPage)
        }
        AnalyticsTracker.trackEvent("bind_google_button_click", eventParams)
    }

    // bind_google_click: 汇总点击： err  参考统一标准
    fun trackBindGoogleClick(
        result: AdEventCallback,
        code: String,
        desc: String
    ) {
        val eventParams = JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", accountPage)
            //如果成功则[成功]，失败则[失败]
            put("result", result.result)
            put("error_code", code)
            put("error_message", desc)
        }
        // Matches the other bind result events except for the event name, so keep the three field
        // layouts aligned when adding fields.
        AnalyticsTracker.trackEvent("bind_google_click", eventParams)
    }

    // bind_wechat_button_click: 绑定微信 button 点击量
    fun trackBindWechatButtonClick() {
        val eventParams = JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", accountPage)
        }
        AnalyticsTracker.trackEvent("bind_wechat_button_click", eventParams)
    }

    // bind_wechat_click: 汇总点击： err  参考统一标准
    fun trackBindWechatClick(
        result: AdEventCallback,
        code: String,
        desc: String
    ) {
        val eventParams = JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", accountPage)
            //如果成功则[成功]，失败则[失败]
            put("result", result.result)
            put("error_code", code)
            put("error_message", desc)
        }
        AnalyticsTracker.trackEvent("bind_wechat_click", eventParams)
    }

    // unbind_google_click: 汇总点击： err  参考统一标准
    fun trackUnbindGoogleClick(
        result: AdEventCallback
    ) {
        // Unbind events record only the outcome and carry no error code or message fields.
        val eventParams = JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", accountPage)
            //如果成功则[成功]，失败则[失败]
            put("result", result.result)
        }
        AnalyticsTracker.trackEvent("unbind_google_click", eventParams)
    }

    // unbind_wechat_click: 汇总点击： err  参考统一标准
    fun trackUnbindWechatClick(
        result: AdEventCallback
    ) {
        val eventParams = JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", accountPage)
            //如果成功则[成功]，失败则[失败]
            put("result", result.result)

        }
        AnalyticsTracker.trackEvent("unbind_wechat_click", eventParams)
    }


    /**
     * Phone has a tap event here but no bind or unbind result event in this object.
     */
    fun trackBindPhoneButtonClick() {
        val eventParams = JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", accountPage)
        }
        AnalyticsTracker.trackEvent("bind_phone_button_click", eventParams)
    }
}
