/*
 * Sends two status events of the main page, each carrying bhv_type "status", page Page.main and a
 * status of "on" or "off" taken from its Boolean argument.
 */
package com.ixvatia.wanyu.analytics.api

import analytics2.AnalyticsTracker
import com.ixvatia.model.Page
import org.json.JSONObject

/**
 * 首页上报的零散状态事件。
 */
object MiscEventTracker {

    // notification_permission: 通知权限是否已开启
    fun trackNotificationPermission(granted: Boolean) {
        val eventParams = JSONObject().apply {
            put("bhv_type", "status")
            put("page", Page.main)
            put("status", if (granted) "on" else "off")
        }
        AnalyticsTracker.trackEvent("notification_permission", eventParams)
    }

    // tts_voice_switch: 自动朗读开关状态
    fun trackTtsVoiceSwitch(enabled: Boolean) {
        // Same shape as notification_permission; only the event name and the meaning of the flag
        // differ.
        val eventParams = JSONObject().apply {
            put("bhv_type", "status")
            put("page", Page.main)
            put("status", if (enabled) "on" else "off")
        }
        AnalyticsTracker.trackEvent("tts_voice_switch", eventParams)
    }
}
