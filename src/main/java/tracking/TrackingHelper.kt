/*
 * Reports the referral entry's events through AnalyticsReporter. Each public method picks one
 * event name and passes the same three values to report, which builds the payload. The two pages
 * are sent by their name property.
 */
package tracking

import app.config.AnalyticsReporter
import com.ixvatia.model.Page
import org.json.JSONObject

/**
 * Events of the referral (fission) entry on the conversation pages: shown, opened, closed, and
 * its detail opened.
 */
object TrackingHelper {

    fun trackExposure(activityId: String?, page: Page, referPage: Page) =
        report("fission_entry_exposure", activityId, page, referPage)

    fun trackDetailClick(activityId: String?, page: Page, referPage: Page) =
        report("fission_entry_click", activityId, page, referPage)

    fun trackCloseClick(activityId: String?, page: Page, referPage: Page) =
        report("fission_entry_close_click", activityId, page, referPage)

    fun trackEvent(activityId: String?, page: Page, referPage: Page) =
        report("fission_detail_click", activityId, page, referPage)

    /**
     * Every event carries the same three keys. A null activity id is sent as an empty string
     * rather than left out, so activity_id is always present.
     */
    private fun report(name: String, activityId: String?, page: Page, referPage: Page) {
        AnalyticsReporter.reportEvent(name, JSONObject().apply {
            put("activity_id", activityId.orEmpty())
            put("page", page.name)
            put("refer_page", referPage.name)
        })
    }
}
