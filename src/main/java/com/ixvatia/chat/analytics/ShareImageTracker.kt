/*
 * Reports failures when sharing a chat image, sending the image URL and a message.
 */
package com.ixvatia.chat.analytics

import org.json.JSONObject
import app.config.AnalyticsReporter

/** 分享长图相关埋点 */
object ShareImageTracker {

    /** 分享聊天图片异常上报 */
    fun trackShareChatImageException(url: String?, msg: String) {
        JSONObject().apply {
            // Under org.json's put rules, a null url leaves the url key out of the payload.
            put("url", url)
            put("msg", msg)
        }.also { json ->
            AnalyticsReporter.getTrackingSession()?.trackEvent("share_chat_image_exception", json)
        }
    }
}
