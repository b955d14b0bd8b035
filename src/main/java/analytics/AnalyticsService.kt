package analytics

import org.json.JSONObject

/**
 * The analytics SDK as the app reaches it through DRouter (analytics2.AnalyticsServiceImpl): user
 * and device ids and events. [path] is the page the service is tracking, when it knows one.
 */
interface AnalyticsService {
    fun resetUser()

    fun trackEvent(name: String, content: JSONObject)

    fun setApmDeviceId(id: String)

    fun setUserId(id: String, isVisitor: Boolean)

    fun setSmDeviceId(id: String)

    fun getDid(): String

    fun getSsid(): String

    fun path(): String? = null
}
