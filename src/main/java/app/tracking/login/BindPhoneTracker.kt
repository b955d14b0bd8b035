/*
 * Reports a bind-phone click result, adding error and result fields to the click payload built by
 * PageTrackEvent.
 */
package app.tracking.login

import app.config.AnalyticsReporter
import com.ixvatia.model.Page
import com.ixvatia.wanyu.analytics.api.PageTrackEvent

class BindPhoneTracker(
    val referPage: Page?, val page: Page = Page.chat
) : PageTrackEvent(referPage, page) {

    fun reportBindPhoneClickResult(resultCode: Int, resultMsg: String?) {
        AnalyticsReporter.reportEvent("bind_phone_click_result",
            buildClickEvent().apply {
                put("error_code", resultCode.toString())
                put("error_message", resultMsg ?: "")
                // Only code 0 counts as success; any other code, e.g. 401, is reported as
                // "failure_net".
                put("result", if (resultCode == 0) "success" else "failure_net")
            })
    }
}
