/*
 * Binds feed items that carry image-and-text content into rows built from
 * ItemFeedTextSmallImageBinding. onCreate inflates a row and wraps it in a holder. onBind first
 * runs the base adapter's binding, then fills exposure data, the cover and the labelled title. The
 * overriding getters hand BaseFeedAdapter the holder's source, info and topic views so its shared
 * binding can reach them.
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
import com.ixvatia.feed.databinding.ItemFeedTextSmallImageBinding
import com.ixvatia.feed.databinding.LayoutFeedInfoSourceBinding
import com.ixvatia.feed.databinding.ViewFeedTopicBinding
import com.ixvatia.model.feed.FeedItem
import app.util2.ToastUtils2 as ResUtils

class FeedTextSmallImageAdapter : BaseFeedAdapter<FeedItem, FeedTextSmallImageVH>() {
    /**
     * Not an override: it returns the plain title view, which is separate from the labelled
     * tvLabelTitle that onBind fills.
     */
    fun getTitleView(holder: FeedTextSmallImageVH): TextView? {
        return holder.binding.tvTitle
    }

    override fun getSourceInfoBinding(holder: FeedTextSmallImageVH): LayoutFeedInfoSourceBinding {
        return holder.binding.layoutFeedInfoSource
    }

    override fun getInfoTextView(holder: FeedTextSmallImageVH): TextView {
        return holder.binding.tvFeedInfo
    }

    override fun getTopicBinding(holder: FeedTextSmallImageVH): ViewFeedTopicBinding? {
        return holder.binding.viewFeedTopic
    }

    override fun onBind(holder: FeedTextSmallImageVH, position: Int, item: FeedItem?) {
        super.onBind(holder, position, item)
        if (item == null) {
            return
        }
        // Null items and items without imageText stop after the base binding, so nothing below
        // touches their views.
        val imageText = item.imageText ?: return
        // 统计埋点
        holder.binding.exposureLayout.setExposureBindData(
            FeedAnalyticsReporter.CardItemAnalyticsData(
                position,
                System.currentTimeMillis()
            )
        )
        // 封面图
        holder.binding.ivCover.load(
            imageText.coverImage,
            radius = 4,
            placeholder = holder.binding.ivCover.context?.let { ResUtils.getDrawable(it, R.drawable.feed_default_place_holder_small) },
            feature = ImageLoader.AvatarScene.Feed
        )
        // A null title or label icon URL is passed to setLabelText as an empty string, never as null.
        val title: String = imageText.title ?: ""
        val labelIconUrl: String = imageText.labelIconUrl ?: ""
        // setLabelText takes the icon URL first and the title second.
        holder.binding.tvLabelTitle.setLabelText(labelIconUrl, title)
        // The title colour is set on every bind rather than once in onCreate, so each reused
        // holder ends up with this colour.
        holder.binding.tvLabelTitle.setTextColor(ColorUtils.getColor(com.ixvatia.common.R.color.color_black_normal))
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): FeedTextSmallImageVH {
        // attachToRoot is false: parent supplies only the layout params, and the list attaches the
        // row view itself.
        val binding = ItemFeedTextSmallImageBinding.inflate(LayoutInflater.from(context), parent, false)
        return FeedTextSmallImageVH(binding)
    }
}
