/*
 * Sends analytics events and reads device and session ids through a tracker fetched from the
 * service locator on each call; if that lookup yields none, events are dropped and both ids are
 * null.
 */
package app.config

import analytics.AnalyticsService as AnalyticsTracker
import org.json.JSONObject
import com.didi.drouter.api.DRouter as ServiceLocator

object AnalyticsReporter {

    /** Callers reach the reporter as AnalyticsReporter.instance (in Java a static field). */
    @JvmField
    val instance: AnalyticsReporter = this

    fun getTrackingSession(): AnalyticsTracker? =
        ServiceLocator.build(AnalyticsTracker::class.java).getService()

    fun reportEvent(name: String, content: JSONObject) {
        getTrackingSession()?.trackEvent(name, content)
    }

    val deviceId: String? get() = getTrackingSession()?.getDid()

    val sessionId: String? get() = getTrackingSession()?.getSsid()

}
