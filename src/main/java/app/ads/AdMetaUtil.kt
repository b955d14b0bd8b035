package app.ads

import analytics2.AnalyticsTracker
import org.json.JSONObject

/** Reports an ad event with the ad's code id and position to analytics. */
object AdMetaUtil {
    fun showReport(event: String, adCodeId: String, adInfo: FullScreenReqInfo.AdInfo?, cybergId: String?) {
        AnalyticsTracker.trackEvent(event, JSONObject().apply {
            put("code_id", adCodeId)
            put("position_id", adInfo?.positionId.orEmpty())
            put("cyberg_id", cybergId.orEmpty())
        })
    }
}
