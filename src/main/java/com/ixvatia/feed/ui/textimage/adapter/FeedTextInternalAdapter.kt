/*
 * A multi-type list adapter that routes each feed row to one of three child adapters. Card version
 * two and three items go to their own card adapters, and every other type falls back to the text
 * adapter. The click callback and analytics passed in are given to all three children at
 * construction. The adapter can also find rows by card id and destroy the web views of the rows
 * currently on screen.
 */
package com.ixvatia.feed.ui.textimage.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.feed.analytics.FeedAnalytics
import com.ixvatia.feed.ui.home.adapter.FeedActionCallback
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedType

class FeedTextInternalAdapter(
    cxt: Context,
    private val feedClickListener: FeedActionCallback? = null,
    val analytics: FeedAnalytics? = null
) : BaseMultiItemAdapter<FeedItem>() {

    private var textAdapter: FeedTextInternalAdapter2? = null
    private var cardV2Adapter: FeedTextImageAdapter? = null
    private var cardV3Adapter: FeedTextImageAdapter? = null

    companion object {
        /**
         * Any type other than the two card values maps to text. For example, an unknown type 99 is
         * still drawn by the text adapter, so every item resolves to a registered view type.
         */
        private fun resolveItemType(index: Int, list: List<FeedItem>): Int {
            val item = list[index]
            return when (item.type) {
                FeedType.FeedCardV2.value, FeedType.FeedCardV3.value -> item.type
                else -> FeedType.FeedText.value
            }
        }
    }

    init {
        textAdapter = FeedTextInternalAdapter2(cxt).apply {
            feedListener = feedClickListener
            this.analytics = this@FeedTextInternalAdapter.analytics
        }
        // Each child is registered under exactly the value that resolveItemType can return for it.
        addItemType(FeedType.FeedText.value, textAdapter!!)

        cardV2Adapter = FeedTextImageAdapter(cxt).apply {
            actionListener = feedClickListener
            this.analytics = this@FeedTextInternalAdapter.analytics
        }
        addItemType(FeedType.FeedCardV2.value, cardV2Adapter!!)

        cardV3Adapter = FeedCardV3Adapter(cxt).apply {
            actionListener = feedClickListener
            this.analytics = this@FeedTextInternalAdapter.analytics
        }
        addItemType(FeedType.FeedCardV3.value, cardV3Adapter!!)

        onItemViewType { position, list -> resolveItemType(position, list) }
    }

    /**
     * Returns every item whose card id matches, paired with its adapter position in list order. It
     * returns an empty list when nothing matches.
     */
    fun findItemsByFeedId(feedId: String): List<Pair<FeedItem, Int>> {
        val result = mutableListOf<Pair<FeedItem, Int>>()
        items.forEachIndexed { index, item ->
            if (item.cardId == feedId) {
                result.add(Pair(item, index))
            }
        }
        return result
    }

    /**
     * 主动销毁列表当前子项中的 WebView
     */
    fun destroyWebViews() {
        try {
            val rv = recyclerView
            // Only rows currently attached as children are visited, and detached holders are not
            // touched. A layout manager that is not linear makes the method return without doing
            // anything.
            val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
            for (i in 0 until layoutManager.childCount) {
                val child = layoutManager.getChildAt(i) ?: continue
                val holder = rv.getChildViewHolder(child)
                val webView = when (holder) {
                    is FeedTextInternalItemVH -> holder.binding.feedTextContent
                    is FeedCardInternalItemVH -> holder.binding.feedTextContent
                    else -> null
                }
                webView?.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
