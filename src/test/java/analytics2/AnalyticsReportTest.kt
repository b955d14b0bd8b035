package analytics2

import app.config.AnalyticsReporter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsReportTest {

    @Test
    fun reportedEventReachesTheTrackerWithTheSignedInUser() {
        AnalyticsTracker.setUserId("42", false)
        val content = JSONObject().put("page", "main")

        // as the app's trackers report: through the registered AnalyticsService
        AnalyticsReporter.reportEvent("app_update_alert_exposure", content)

        assertEquals("42", content.getString("user_id"))
        assertEquals("42", content.getString("appUserId"))
    }

    @Test
    fun visitorKeepsTheLastSignedInUserId() {
        AnalyticsTracker.setUserId("42", false)
        AnalyticsTracker.setUserId("visitor-7", true)
        val content = JSONObject()

        AnalyticsReporter.reportEvent("page_exposure", content)

        assertEquals("42", content.getString("user_id"))
        assertEquals("visitor-7", content.getString("appUserId"))
    }
}
