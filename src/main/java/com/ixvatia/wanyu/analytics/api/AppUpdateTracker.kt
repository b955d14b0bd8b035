/*
 * Reports the app update alert's exposure and click events, always with refer_page unknown and
 * page main. updateStatus is sent as a string, and the optional isCancel flag sets the action
 * field.
 */
package com.ixvatia.wanyu.analytics.api

import com.ixvatia.model.Page
import org.json.JSONException
import org.json.JSONObject
import analytics2.AnalyticsTracker

object AppUpdateTracker {
    @Throws(JSONException::class)
    fun trackUpdateAlertExposure(updateStatus: Int, isCancel: Boolean? = null) {
        val params = JSONObject()
        params.put("bhv_type", "exposure")
        // On exposure, action is added only when isCancel is given; passing null leaves the key
        // out entirely.
        isCancel?.let {
            params.put("action", if (it) "cancel" else "update")
        }
        params.put("updateStatus", updateStatus.toString())
        params.put("refer_page", Page.unknown)
        params.put("page", Page.main)
        AnalyticsTracker.trackEvent("app_update_alert_exposure", params)
    }

    @Throws(JSONException::class)
    fun trackUpdateAlertClick(updateStatus: Int, isCancel: Boolean? = null) {
        val eventParams = JSONObject().apply {
            put("bhv_type", "click")
            // On click, null and false both log update; only true logs cancel.
            put("action", if (isCancel == true) "cancel" else "update")
            put("updateStatus", updateStatus.toString())
            put("refer_page", Page.unknown)
            put("page", Page.main)
        }
        AnalyticsTracker.trackEvent("app_update_alert_click", eventParams)
    }
}
