package tracking

import app.config.AnalyticsReporter
import org.json.JSONObject

/**
 * The coin entry's analytics events, sent through the app's analytics service.
 */
object EventTracker {

    /** The coin count was tapped by a logged-in user: the coin center opens. */
    fun trackCoinCenterClick() {
        AnalyticsReporter.reportEvent("coin_center_click", JSONObject().put("source", "profile"))
    }

    /** The coin count was asked to refresh. */
    fun trackCoinCountRefresh() {
        AnalyticsReporter.reportEvent("coin_count_refresh", JSONObject())
    }
}
