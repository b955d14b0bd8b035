/*
 * Robolectric tests of event reporting. The payload passed to AnalyticsReporter must gain the user
 * ids, and a trace session started before TraceReporter.init must keep its data.
 */
package analytics2

import alltrace.AllTrace
import app.config.AnalyticsReporter
import com.ixvatia.wanyu.TraceReporter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsReportTest {

    @Test
    fun reportedEventReachesTheTrackerWithTheSignedInUser() {
        // The second argument false marks a regular user, so both id keys should read 42.
        AnalyticsTracker.setUserId("42", false)
        val content = JSONObject().put("page", "main")

        // as the app's trackers report: through the registered AnalyticsService
        AnalyticsReporter.reportEvent("app_update_alert_exposure", content)

        // The ids are read off the same JSONObject that was passed in, so the report must add them
        // to that object in place.
        assertEquals("42", content.getString("user_id"))
        assertEquals("42", content.getString("appUserId"))
    }

    @Test
    fun visitorKeepsTheLastSignedInUserId() {
        AnalyticsTracker.setUserId("42", false)
        AnalyticsTracker.setUserId("visitor-7", true)
        val content = JSONObject()

        AnalyticsReporter.reportEvent("page_exposure", content)

        // user_id stays at the last non-visitor id, while appUserId follows the visitor id.
        assertEquals("42", content.getString("user_id"))
        assertEquals("visitor-7", content.getString("appUserId"))
    }

    @Test
    fun aTraceBegunBeforeTheReportersStartKeepsWhatItCollected() {
        // a login trace begun before the consent starts the reporters is cached meanwhile
        AllTrace.startSession("com.ixvatia.wenxiaobai.login", "t1")!!.addInfo(mapOf("login_type" to "phone"))

        // The callback given to init ignores both of its arguments and always returns true.
        TraceReporter.init(RuntimeEnvironment.getApplication(), true) { _, _ -> true }

        // Opening a named session with the same name and id must find the cached session, whose
        // data still holds login_type from before init.
        val trace = AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login", "t1")!!
        assertTrue(trace.getCurrentData(), trace.getCurrentData().contains("\"login_type\":\"phone\""))
    }
}
