/*
 * Binds the digest card that has a small cover image, along the same path as the large-image
 * adapter. The view-getter overrides give BaseFeedAdapter this layout's id text, source-info and
 * depth-news views. onBind runs the base binding and then fills the cover, title, summary and a
 * theme-colored background from imageText. bindInfoText shows the recommend description only while
 * isControllerIdle is true.
 */
package com.ixvatia.feed.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ruffian.library.widget.RView
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.feed.R
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.feed.databinding.ItemFeedDigestSmallImageBinding
import com.ixvatia.feed.databinding.LayoutFeedInfoSourceBinding
import com.ixvatia.feed.databinding.ViewFeedDepthNewsBinding
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.utils.ColorParser
import app.feed.getRecommendDescription
import ext.dp as dpToPx
import ext.getDrawableCompat
import app.util2.setGone as gone
import app.util2.show as visibility

class FeedDigestSmallImageAdapter :
    BaseFeedAdapter<FeedItem, FeedDigestSmallImageVH>() {

    override fun getFeedIdView(holder: FeedDigestSmallImageVH): TextView {
        return holder.binding.feedIdText
    }

    override fun getSourceInfoBinding(holder: FeedDigestSmallImageVH): LayoutFeedInfoSourceBinding {
        return holder.binding.layoutFeedInfoSource
    }

    override fun getDepthNewsViews(holder: FeedDigestSmallImageVH): Pair<ViewFeedDepthNewsBinding, RView> {
        // Sets the depth-news content padding (16 dp on the left, top and right, 12 dp at the
        // bottom) each time the pair is requested, then returns the news binding paired with the
        // bottom view.
        holder.binding.vFeedNews.vContent.setPadding(
            /* left = */ dpToPx(16),
            /* top = */ dpToPx(16),
            /* right = */ dpToPx(16),
            /* bottom = */ dpToPx(12)
        )
        return holder.binding.vFeedNews to holder.binding.vBottomNews
    }

    override fun onBind(holder: FeedDigestSmallImageVH, position: Int, item: FeedItem?) {
        // The base binding runs first, and a null item or one without imageText stops right after
        // it.
        super.onBind(holder, position, item)

        item ?: return
        val bean = item.imageText ?: return

        holder.binding.cardRoot.setExposureBindData(
            FeedAnalyticsReporter.CardItemAnalyticsData(position, System.currentTimeMillis())
        )

        with(holder.binding) {
            // Uses a smaller corner radius (4) and the small placeholder, unlike the large-image
            // card.
            ivCover.load(
                model = bean.coverImage,
                radius = 4,
                placeholder = ivCover.context?.getDrawableCompat(R.drawable.feed_default_place_holder_small),
                feature = ImageLoader.AvatarScene.Feed,
            )

            tvTitle.text = bean.title

            // orEmpty makes both null and "" hide the summary view.
            val summary = bean.summary.orEmpty()
            if (summary.isEmpty()) {
                tvSummary.gone()
            } else {
                tvSummary.text = summary
                tvSummary.visibility()
            }

            // A missing or unparseable themeColor sets a null background, which also drops any
            // color left from a card bound earlier.
            ColorParser.toColor(bean.themeColor)?.let {
                vBackground.setBackgroundColor(it)
            } ?: vBackground.setBackground(null)
        }
    }

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): FeedDigestSmallImageVH {
        return FeedDigestSmallImageVH(
            ItemFeedDigestSmallImageBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun bindInfoText(
        holder: FeedDigestSmallImageVH,
        item: FeedItem?,
        expandFlag: Boolean
    ) {
        // The line is hidden while the controller is not idle; after that, a null item or
        // feedBaseBean leaves the line as it was.
        if (!isControllerIdle()) {
            holder.binding.tvFeedInfo.gone()
            return
        }
        item ?: return
        val bean = item.feedBaseBean ?: return

        // An empty description hides the line, otherwise the line is shown with this text;
        // expandFlag is not read.
        val infoText = bean.getRecommendDescription()

        if (infoText.isEmpty()) {
            holder.binding.tvFeedInfo.gone()
        } else {
            holder.binding.tvFeedInfo.visibility()
            holder.binding.tvFeedInfo.text = infoText

        }
    }
}
