package analytics

import org.json.JSONObject

/**
 * The event tracking service (AnalyticsServiceImpl, registered with DRouter): events, the user
 * and device ids, the tracking session id.
 */
interface AnalyticsService {
    fun resetUser()

    fun trackEvent(name: String, content: JSONObject)

    fun setApmDeviceId(id: String)

    fun setUserId(id: String, isVisitor: Boolean)

    fun setSmDeviceId(id: String)

    fun getDid(): String

    fun getSsid(): String

    /** The page being tracked, when the service knows one (user error reports name it). */
    fun path(): String? = null
}
