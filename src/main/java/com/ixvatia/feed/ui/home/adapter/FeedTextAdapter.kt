/*
 * Binds the plain text card. The base hooks point at this layout's feed id, source, info and
 * depth-news views. After the shared bind runs first, it fills exposure data, the title and up to
 * three cover thumbnails. Taps on a thumbnail are forwarded to the card's exposure layout, so
 * image taps act like card taps.
 */
package com.ixvatia.feed.ui.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.ruffian.library.widget.RView
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.feed.databinding.LayoutFeedInfoSourceBinding
import com.ixvatia.feed.databinding.ViewFeedDepthNewsBinding
import com.ixvatia.model.feed.CoverImage
import com.ixvatia.model.feed.FeedItem
import ext.dpToPx
import app.util2.setGone
import app.util2.show

class FeedTextAdapter : BaseFeedAdapter<FeedItem, FeedTextVH>() {

    override fun getFeedIdView(holder: FeedTextVH): TextView = holder.getBinding().feedIdText

    override fun getSourceInfoBinding(holder: FeedTextVH): LayoutFeedInfoSourceBinding =
        holder.getBinding().layoutFeedInfoSource

    override fun getInfoTextView(holder: FeedTextVH): TextView = holder.getBinding().tvFeedInfo

    /**
     * Resets the news header padding on every call, then pairs the header with the bottom divider
     * view.
     */
    override fun getDepthNewsViews(holder: FeedTextVH): Pair<ViewFeedDepthNewsBinding, RView> =
        holder.getBinding().let {
            it.vFeedNews.clRoot.setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 2.dpToPx())
            Pair(it.vFeedNews, it.vBottomNews)
        }

    @SuppressLint("ClickableViewAccessibility")
    fun bindCoverImages(holder: FeedTextVH, coverImages: List<CoverImage>, item: FeedItem) {
        holder.getBinding().rvPicture.show()
        holder.getBinding().rvPicture.run {
            val itemCount = coverImages.size
            // A single cover fills one column; two or more use three columns, so two covers leave
            // the third cell empty.
            layoutManager = GridLayoutManager(context, if (itemCount == 1) 1 else 3)
            // A new image adapter is created on every bind, so the grid holds only this item's
            // covers.
            val imageAdapter = FeedTextForImageAdapter()
            adapter = imageAdapter
            isNestedScrollingEnabled = false
            // Only the first three covers are kept, which fills at most one grid row.
            imageAdapter.addAll(coverImages.take(3).toMutableList())
            imageAdapter.setOnItemClickListener { _, _, _ ->
                // 传递点击事件到卡片
                holder.getBinding().exposureLayout.performClick()
            }
        }
    }

    override fun onBind(holder: FeedTextVH, position: Int, item: FeedItem?) {
        super.onBind(holder, position, item)
        // Items without imageText stop after the shared bind, so title, exposure data and pictures
        // are left as they were.
        item ?: return
        val image = item.imageText ?: return

        // 设置曝光数据
        holder.getBinding().exposureLayout.setExposureBindData(FeedAnalyticsReporter.CardItemAnalyticsData(position, System.currentTimeMillis()))
        // 设置标题
        holder.getBinding().tvTitle.text = image.title

        // A null or empty cover list hides the picture grid.
        image.coverImages?.let {
            if (it.isNotEmpty()) {
                bindCoverImages(holder, it, item)
            } else {
                holder.getBinding().rvPicture.setGone()
            }
        } ?: run {
            holder.getBinding().rvPicture.setGone()
        }
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): FeedTextVH {
        return FeedTextVH(parent)
    }
}
