/*
 * Builds JSON payloads for update-dialog exposure and click events and sends them through
 * AnalyticsTracker. Both events carry the update status as a string and fixed page fields.
 */
package appupdate

import analytics2.AnalyticsTracker
import org.json.JSONObject

object AppUpdateTracker {


    fun trackExposure(updateStatus: Int, cancel: Boolean? = null) {
        val json = JSONObject().apply {
            put("bhv_type", "exposure")
            // The exposure event includes "action" only when cancel is given, so a null cancel
            // sends no action key at all.
            cancel?.apply {
                put("action", if (cancel) "cancel" else "update")
            }
            put("updateStatus", "$updateStatus")
            put("refer_page", "unknown")
            put("page", "main")
        }
        AnalyticsTracker.instance.trackEvent("app_update_alert_exposure", json)
    }


    fun trackClick(updateStatus: Int, cancel: Boolean? = null) {
        val json = JSONObject().apply {
            put("bhv_type", "click")
            // Unlike exposure, a click always carries an action; a null cancel counts as "update".
            put("action", if (cancel == true) "cancel" else "update")
            put("updateStatus", "$updateStatus")
            put("refer_page", "unknown")
            put("page", "main")
        }
        AnalyticsTracker.instance.trackEvent("app_update_alert_click", json)
    }


}
