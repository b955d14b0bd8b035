/*
 * Feedback request body, where ACTION_REPORT is the action value for reports.
 */
package com.ixvatia.feed.network.data

data class CardFeedbackReq(val action: String = "", val reason: ReportReason? = null){
    companion object {
        const val ACTION_REPORT = "report"
    }
}
