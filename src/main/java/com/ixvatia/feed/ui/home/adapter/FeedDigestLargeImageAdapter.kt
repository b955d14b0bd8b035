/*
 * Binds the digest card that has a large cover image. The view-getter overrides hand this layout's
 * id text, source-info, info-text and topic views to BaseFeedAdapter. onBind runs the base binding
 * and then fills the cover, labeled title and summary from imageText. bindInfoText shows the
 * recommend description only while isControllerIdle is true.
 */
package com.ixvatia.feed.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.feed.R
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.feed.databinding.ItemFeedDigestLargeImageBinding
import com.ixvatia.feed.databinding.LayoutFeedInfoSourceBinding
import com.ixvatia.feed.databinding.ViewFeedTopicBinding
import com.ixvatia.model.feed.FeedItem
import app.feed.getRecommendDescription
import ext.getDrawableCompat
import app.util2.setGone as gone
import app.util2.show as visibility
import com.ixvatia.common.R as CommonR

class FeedDigestLargeImageAdapter :
    BaseFeedAdapter<FeedItem, FeedDigestLargeImageVH>() {

    override fun getFeedIdView(holder: FeedDigestLargeImageVH): TextView? {
        return holder.binding.tvFeedId
    }

    override fun getSourceInfoBinding(holder: FeedDigestLargeImageVH): LayoutFeedInfoSourceBinding {
        return holder.binding.layoutFeedInfoSource
    }

    override fun getInfoTextView(holder: FeedDigestLargeImageVH): TextView? {
        return holder.binding.tvFeedInfo
    }

    override fun getTopicBinding(holder: FeedDigestLargeImageVH): ViewFeedTopicBinding? {
        return holder.binding.vTopic
    }

    override fun onBind(holder: FeedDigestLargeImageVH, position: Int, item: FeedItem?) {
        // The base binding runs first, and the rest returns early for a null item or one without
        // imageText, leaving what super set.
        super.onBind(holder, position, item)

        item ?: return
        val bean = item.imageText ?: return

        // Uses the same exposure data as the other feed cards: the position plus the bind time.
        holder.binding.cardRoot.setExposureBindData(
            FeedAnalyticsReporter.CardItemAnalyticsData(position, System.currentTimeMillis())
        )

        with(holder.binding) {
            ivCover.load(
                model = bean.coverImage,
                radius = 8,
                placeholder = ivCover.context?.getDrawableCompat(R.drawable.feed_default_place_holder),
                feature = ImageLoader.AvatarScene.Feed,
            )

            // A null icon url or title becomes an empty string before it goes to setLabelText.
            tvLabel.setLabelText(bean.labelIconUrl.orEmpty(), bean.title.orEmpty())
            tvLabel.setTextColor(ColorUtils.getColor(CommonR.color.color_black_normal))

            val summary = bean.summary.orEmpty()
            // A null summary becomes empty, so both null and "" hide the summary view.
            if (summary.isEmpty()) {
                tvSummary.gone()
            } else {
                tvSummary.text = summary
                tvSummary.visibility()
            }
        }
    }

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): FeedDigestLargeImageVH {
        return FeedDigestLargeImageVH(
            ItemFeedDigestLargeImageBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun bindInfoText(
        holder: FeedDigestLargeImageVH,
        item: FeedItem?,
        expandFlag: Boolean
    ) {
        // While the controller is not idle, the info line is hidden whatever the item holds.
        if (!isControllerIdle()) {
            holder.binding.tvFeedInfo.gone()
            return
        }
        // A null item or feedBaseBean returns without changing the info line's visibility.
        item ?: return
        val bean = item.feedBaseBean ?: return

        // An empty description hides the line, otherwise the line is shown with this text;
        // expandFlag is not read here.
        val infoText = bean.getRecommendDescription()

        if (infoText.isEmpty()) {
            holder.binding.tvFeedInfo.gone()
        } else {
            holder.binding.tvFeedInfo.visibility()
            holder.binding.tvFeedInfo.text = infoText

        }
    }
}
