package com.ixvatia.feed.ui.newssection

import android.app.Activity
import com.ixvatia.feed.network.data.FeedLabelReq
import com.ixvatia.feed.ui.textimage.FeedTextInternalActivity
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedItem

/**
 * The flash-news section is offline ("快讯下线了"): a flash-news card opens its own detail, showing
 * that card only.
 */
object FeedDepthNewsActivity {
    fun startActivity(activity: Activity, item: FeedItem, referPage: Page, labelReq: FeedLabelReq?) {
        FeedTextInternalActivity.startActivity(activity, item, referPage, onlyShowCurFeed = true)
    }
}
