/*
 * Shows the detail screen for one feed item. The companion builds the launch intent and packs the
 * item, the referring page and a display flag into it as extras. When the screen is set up, the
 * item and its access level are read back from the intent. loadContent then checks the base bean's
 * type against the supported list, attaches a card-detail or text fragment to flRoot and runs the
 * VIP access check. The attached fragment is kept so it gets the first chance at back presses.
 */
package com.ixvatia.feed.ui.textimage

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import alltrace.AllTrace
import com.ixvatia.base.mvvm.BaseBindFragment
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.common.R
import com.ixvatia.feed.analytics.FeedAnalytics
import com.ixvatia.feed.databinding.ActivityFeedTextInternalBinding
import com.ixvatia.feed.ui.detail.PageTrackable
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedCommonData
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedType
import com.ixvatia.wanyu.vip.VipGate
import com.ixvatia.wanyu.vip.VipManager
import timber.log.Timber

class FeedTextInternalActivity : FeedBaseActivity<ActivityFeedTextInternalBinding>(),
    PageTrackable {
    /**
     * Starts with Page.unknown as the referring page and is updated in loadContent once a
     * supported type matches.
     */
    private var tracker = FeedAnalytics(Page.feedText, Page.unknown)


    companion object {
        const val REFER_PAGE_KEY = "key_refer_page"

        fun createIntent(
            context: Context,
            feedItem: FeedItem,
            referPage: Page,
            onlyShowCurFeed: Boolean,
        ): Intent {
            return Intent(context, FeedTextInternalActivity::class.java).apply {
                putExtra("key_feed_info", feedItem)
                // Page is cast to Parcelable so that the Parcelable overload of putExtra is used,
                // and loadContent reads it back with getParcelableExtra under the same key.
                putExtra(REFER_PAGE_KEY, referPage as Parcelable)
                putExtra("key_only_display_cur_feed", onlyShowCurFeed)
            }
        }

        fun startActivity(
            context: Context,
            feedItem: FeedItem,
            referPage: Page,
            onlyShowCurFeed: Boolean = false,
        ) {
            // Only card V2 and V3 items open a trace session, which records that no preload
            // happened; other types launch without one.
            if (feedItem.type == FeedType.FeedCardV2.value || feedItem.type == FeedType.FeedCardV3.value) {
                AllTrace.startSession("com.ixvatia.wenxiaobai.feed_detail")?.add(
                    "1",
                    "launch_page",
                    mapOf(
                        "feed_id" to feedItem.cardId,
                        "has_preload" to false,
                        "feed_type" to feedItem.type,
                    )
                )
            }
            context.startActivity(
                createIntent(context, feedItem, referPage, onlyShowCurFeed)
            )
        }
    }


    override fun getTracker(): FeedAnalytics {
        return tracker
    }

    override fun getBackgroundColorRes(): Int {
        // The page background is gray when VipManager grants the item's access level and black
        // otherwise.
        return if (VipManager.hasAccess(accessLevel)) {
            R.color.page_bg_color_gray
        } else {
            R.color.black
        }
    }

    override fun shouldShowTitleBar(): Boolean {
        return false
    }

    var feedItem: FeedItem? = null
    var referPage: Page = Page.unknown
    private var accessLevel = 0

    override fun readIntentExtras() {
        super.readIntentExtras()
        feedItem = intent.getSerializableExtra("key_feed_info") as? FeedItem
        // If the item is missing or has no access level, the level falls back to 10.
        accessLevel = feedItem?.feedAccessLevel ?: 10
    }


    override fun loadContent() {
        // Reads the item again in case readIntentExtras did not set it.
        if (feedItem == null) {
            feedItem = (intent.getSerializableExtra("key_feed_info") as? FeedItem)
        }
        val curFeedItme = feedItem
        val refer =
            intent.getParcelableExtra<Parcelable>(REFER_PAGE_KEY) as? Page
        // Falls back to Page.feed when the intent has no referring page extra.
        referPage = refer ?: Page.feed
        val onlyShowCurFeed =
            intent.getBooleanExtra("key_only_display_cur_feed", false)
        val baseBean = curFeedItme?.feedBaseBean
        // Without both the item and its base bean there is nothing to show, so the screen closes.
        if (curFeedItme == null || baseBean == null) {
            finish()
            return
        }
        // Only base bean types in the supported list get a fragment, and the first match returns
        // at once; if no type matches, the loop ends and finish() closes the screen.
        for (type in feedTypes) {
            val baseBeanType = baseBean.type
            if (baseBeanType != null && type.value == baseBeanType) {
                tracker.referPage = referPage
                Timber.d("FeedShortVideo FeedVideoInfoLayer startActivity>>>")
                // Card V2 and V3 items get FeedCardDetailFragment with true as the second
                // argument; all other types get the text fragment with the onlyShowCurFeed flag.
                currentFragment = when (curFeedItme.type) {
                    FeedType.FeedCardV3.value, FeedType.FeedCardV2.value -> {
                        FeedCardDetailFragment.newInstance(curFeedItme, true)
                    }
                    else -> FeedTextInternalFragment.newInstance(curFeedItme, onlyShowCurFeed)
                }
                supportFragmentManager.beginTransaction()
                    .add(com.ixvatia.feed.R.id.flRoot, currentFragment!!).commit()
                // Passes the item's own access level to the check, defaulting to 0 here when it is
                // absent.
                VipGate.checkAccess(this@FeedTextInternalActivity, curFeedItme.feedAccessLevel ?: 0, curFeedItme.cardId)
                return
            }
        }
        finish()
    }

    private val feedTypes: List<FeedType> = FeedCommonData.feedInternalSupperFeedTypeList

    private var currentFragment: BaseBindFragment<*>? = null

    override fun onBackPressed() {
        // A true result from the fragment consumes the back press, so the activity does not handle
        // it.
        if (currentFragment?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

}
