package app.config

import analytics.AnalyticsService as AnalyticsTracker
import org.json.JSONObject
import com.didi.drouter.api.DRouter as ServiceLocator

object AnalyticsReporter {

    /**
     * Every method here yields null or does nothing when no tracker is registered.
     */
    fun getTrackingSession(): AnalyticsTracker? =
        ServiceLocator.build(AnalyticsTracker::class.java).getService()

    fun reportEvent(name: String, content: JSONObject) {
        getTrackingSession()?.trackEvent(name, content)
    }

    fun getDeviceId(): String? = getTrackingSession()?.getDid()

    fun getSessionId(): String? = getTrackingSession()?.getSsid()

}
