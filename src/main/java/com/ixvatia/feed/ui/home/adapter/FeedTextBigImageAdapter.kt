/*
 * Binds the large-image card. The base hooks point at this layout's feed id, source, info and
 * topic views. After the shared bind, it sets exposure data, loads the cover with a default
 * placeholder, and renders the title with an optional label icon.
 */
package com.ixvatia.feed.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.common.R
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.common.extfun.load
import com.ixvatia.feed.R as FeedR
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.feed.databinding.ItemFeedTextBigImageBinding
import com.ixvatia.feed.databinding.LayoutFeedInfoSourceBinding
import com.ixvatia.feed.databinding.ViewFeedTopicBinding
import com.ixvatia.model.feed.FeedItem
import ext.dpToPx
import ext.getDrawableCompat as getCompatDrawable
import app.util2.setGone

/**
 * 大图
 */
class FeedTextBigImageAdapter : BaseFeedAdapter<FeedItem, FeedTextBigImageVH>() {

    override fun getFeedIdView(holder: FeedTextBigImageVH): TextView? = holder.getBinding().tvFeedId

    override fun getSourceInfoBinding(holder: FeedTextBigImageVH): LayoutFeedInfoSourceBinding =
        holder.getBinding().layoutFeedInfoSource

    override fun getInfoTextView(holder: FeedTextBigImageVH): TextView = holder.getBinding().tvFeedInfo

    /**
     * Each call sets the topic title's side padding to 16 dp and hides the topic divider before
     * handing the binding to bindTopicView.
     */
    override fun getTopicBinding(holder: FeedTextBigImageVH): ViewFeedTopicBinding =
        holder.getBinding().vFeedTopic.apply { tvTopicTitle.setPadding(16.dpToPx(), 0.dpToPx(), 16.dpToPx(), 0.dpToPx()) }.also { it.topicDivider.setGone() }

    override fun onBind(holder: FeedTextBigImageVH, position: Int, item: FeedItem?) {
        super.onBind(holder, position, item)
        item ?: return
        // Cards without imageText keep only what the shared bind set.
        val image = item.imageText ?: return
        // 设置曝光数据
        holder.getBinding().exposureLayout.setExposureBindData(FeedAnalyticsReporter.CardItemAnalyticsData(position, System.currentTimeMillis()))
        // 加载图片
        holder.getBinding().ivCover.load(image.coverImage,
            placeholder = holder.getBinding().ivCover.context?.getCompatDrawable(FeedR.drawable.feed_default_place_holder),
            feature = ImageLoader.AvatarScene.Feed)
        // A missing title or label icon URL becomes an empty string before setLabelText.
        val titleSmall = image.title.orEmpty()
        val topicIcon = image.labelIconUrl.orEmpty()
        holder.getBinding().tvTitle.setLabelText(topicIcon, titleSmall)
        // The color is set on every bind that reaches this line, so each card with image data gets
        // the normal black color whatever its holder showed before.
        holder.getBinding().tvTitle.setTextColor(ColorUtils.getColor(R.color.color_black_normal))
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): FeedTextBigImageVH {
        // Inflates without attaching to the parent, because the RecyclerView adds the item view
        // itself.
        return FeedTextBigImageVH(ItemFeedTextBigImageBinding.inflate(LayoutInflater.from(context), parent, false))
    }
}
