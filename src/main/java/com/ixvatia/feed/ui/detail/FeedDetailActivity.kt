/*
 * Opens a card's detail page. startActivity packs the card, the referring page and a
 * show-only-this-card flag into the intent. loadContent reads them back and closes the page when
 * there is no card. Otherwise it adds a FeedGraphicDetailFragment with the card to flContent and
 * then runs the VIP access check for the card's level.
 */
package com.ixvatia.feed.ui.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.ixvatia.feed.R
import com.ixvatia.feed.analytics.FeedAnalytics
import com.ixvatia.feed.databinding.ActivityFeedGraphicDetailBinding
import com.ixvatia.feed.ui.textimage.FeedBaseActivity
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.wanyu.vip.VipGate

/**
 * The detail of an image-text card of the older kinds (old and photo cards): the card's
 * [FeedGraphicDetailFragment], behind the VIP gate of its access level.
 */
class FeedDetailActivity : FeedBaseActivity<ActivityFeedGraphicDetailBinding>() {

    companion object {
        private const val KEY_REFER_PAGE = "key_refer_page"
        private const val KEY_ONLY_CUR_FEED = "key_only_display_cur_feed"

        fun startActivity(context: Context, feedItem: FeedItem, referPage: Page, onlyShowCurFeed: Boolean = false) {
            context.startActivity(Intent(context, FeedDetailActivity::class.java).apply {
                putExtra(FeedDetailBaseFragment.KEY_FEED_ITEM, feedItem)
                // The cast to Parcelable chooses the Parcelable overload of putExtra, matching the
                // getParcelableExtra read in loadContent.
                putExtra(KEY_REFER_PAGE, referPage as Parcelable)
                putExtra(KEY_ONLY_CUR_FEED, onlyShowCurFeed)
            })
        }
    }

    /**
     * The page and source are fixed here; only the refer page changes, taken from the intent when
     * it holds a Page.
     */
    private val tracker = FeedAnalytics(Page.feedTextDetail, Page.feed)

    override fun getTracker(): FeedAnalytics = tracker

    override fun shouldShowTitleBar(): Boolean = false

    override fun loadContent() {
        // The card is read back as Serializable. If it is absent, or has no feedBaseBean, the page
        // finishes before any fragment or gate is set up.
        val feedItem = intent.getSerializableExtra(FeedDetailBaseFragment.KEY_FEED_ITEM) as? FeedItem
        if (feedItem?.feedBaseBean == null) {
            finish()
            return
        }
        (intent.getParcelableExtra<Parcelable>(KEY_REFER_PAGE) as? Page)?.let { tracker.referPage = it }
        val fragment = FeedGraphicDetailFragment().apply {
            arguments = Bundle().apply { putSerializable(FeedDetailBaseFragment.KEY_FEED_ITEM, feedItem) }
        }
        supportFragmentManager.beginTransaction().add(R.id.flContent, fragment).commit()
        // The check runs after the fragment is committed, so the content is already queued; a card
        // with no access level counts as level 0.
        VipGate.checkAccess(this, feedItem.feedAccessLevel ?: 0, feedItem.cardId)
    }
}
