/*
 * Sends screenshot share panel analytics: each call builds JSON params with bhv_type, page and,
 * for clicks, action, and sends them under a fixed event name; nothing is sent without a tracking
 * session.
 */
package com.ixvatia.common.utils.screenshot

import app.config.AnalyticsReporter
import org.json.JSONObject

object ShareTracker {

    fun trackShareExposure(page: String) {
        val params = JSONObject()
        params.put("bhv_type", "exposure")
        params.put("page", page)
        AnalyticsReporter.getTrackingSession()?.trackEvent(
            "shotscreen_share_panel_exposure",
            params
        )
    }

    fun trackShareClick(page: String, action: String) {
        val params = JSONObject()
        params.put("bhv_type", "click")
        params.put("action", action)
        params.put("page", page)
        AnalyticsReporter.getTrackingSession()?.trackEvent(
            "shotscreen_share_panel_action_click",
            params
        )
    }
}
