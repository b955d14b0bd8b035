/*
 * Reports feed detail panel events by starting from buildBaseJson with a click or exposure label
 * and handing the JSON and the feed to FeedEventReporter.
 */
package com.ixvatia.feed.analytics

import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.wanyu.analytics.data.ShareActionName

class FeedPanelAnalytics2(
    page: Page,
    referPage: Page? = null,
    private val feedEvent: FeedEventReporter
) : PageAnalytics(page, referPage){

    override fun trackShareAction(action: ShareActionName, feed: FeedBaseBean){
        val json = buildBaseJson("click").apply {
            // The share action is added on top of the base fields.
            put("action", action)
        }
        feedEvent.reportEvent("feed_detail_panel_action_click", json, feed)
    }

    override fun trackFeedItem(feed: FeedBaseBean) {
        val json = buildBaseJson("exposure")
        feedEvent.reportEvent("feed_detail_panel_exposure", json, feed)
    }
}
