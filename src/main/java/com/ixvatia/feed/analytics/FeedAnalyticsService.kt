/*
 * Forwards feed listener callbacks to a FeedAnalytics tracker. onPageChanged must run first: until
 * then the tracker is null and stay reports are dropped.
 */
package com.ixvatia.feed.analytics

import app.card.FeedListener
import com.didi.drouter.annotation.Service
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean

@Service(function = [FeedListener::class])
class FeedAnalyticsService : FeedListener {

    private var tracker: FeedAnalytics? = null

    override fun onPageChanged(page: Page) {
        // Each change replaces the tracker; its referPage defaults to the feed page.
        tracker = FeedAnalytics(page)
    }

    override fun feedStayDuration(cardItem: FeedBaseBean, stayTime: Long, uuid: String?) {
        tracker?.reportTextItemStay(cardItem, stayTime, uuid)
    }

}
