package analytics2

import analytics.AnalyticsService
import com.didi.drouter.annotation.Service
import org.json.JSONObject

/**
 * Registered with DRouter under AnalyticsService. Each method only forwards to AnalyticsTracker.
 */
@Service(function = [AnalyticsService::class])
class AnalyticsServiceImpl: AnalyticsService {
    override fun resetUser() {
        // Only the unique user id is reset. appUserId and visitor mode stay as they were.
        AnalyticsTracker.clearUserId()
    }

    override fun trackEvent(name: String, content: JSONObject) {
        AnalyticsTracker.trackEvent(name, content)
    }

    override fun setApmDeviceId(id: String) {
        AnalyticsTracker.setApmDeviceId(id)
    }

    override fun setUserId(id: String, isVisitor: Boolean) {
        AnalyticsTracker.setUserId(id, isVisitor)
    }

    override fun setSmDeviceId(id: String) {
        AnalyticsTracker.setSmDeviceId(id)
    }

    override fun getDid(): String {
       // Returns "" when neither the SDK nor the stored value has a did.
       return  AnalyticsTracker.getDeviceId()
    }

    override fun getSsid(): String {
       return  AnalyticsTracker.getSsid2()
    }


}
