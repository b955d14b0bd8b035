/*
 * Reports feed toolbar panel share clicks and panel exposures. Each event starts from the
 * inherited buildBaseJson and is handed to the FeedEventReporter, which adds the card fields and
 * the local-cache filtering.
 */
package com.ixvatia.feed.analytics

import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.wanyu.analytics.data.ShareActionName

/**
 * feed工具栏上报
 */
class FeedPanelAnalytics(
  page: Page,
  referPage: Page? = null,
  private val feedEvent: FeedEventReporter,
) : PageAnalytics(page, referPage) {

    override fun trackShareAction(action: ShareActionName, feed: FeedBaseBean) {
        val ev = buildBaseJson("click")
        ev.put("action", action)
        feedEvent.reportEvent("feed_panel_action_click", ev, feed)
    }

    override fun trackFeedItem(feed: FeedBaseBean) {
        val ev = buildBaseJson("exposure")
        feedEvent.reportEvent("feed_panel_exposure", ev, feed)
    }
}
