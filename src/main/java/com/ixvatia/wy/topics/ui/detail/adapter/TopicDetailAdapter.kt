package com.ixvatia.wy.topics.ui.detail.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.ixvatia.feed.ui.home.adapter.FeedTextVH
import com.ixvatia.model.feed.FeedItem

/**
 * A topic's list: its cards ([TopicFeedItem]), each shown with its title and summary.
 * [adapterHelper] puts the topic's header above them.
 */
class TopicDetailAdapter : BaseMultiItemAdapter<Any>() {

    val adapterHelper: QuickAdapterHelper by lazy { QuickAdapterHelper.Builder(this).build() }

    init {
        addItemType(TYPE_CARD, object : OnMultiItem<Any, FeedTextVH>() {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): FeedTextVH = FeedTextVH(parent)

            override fun onBind(holder: FeedTextVH, position: Int, item: Any?) {
                val card = (item as? TopicFeedItem)?.feedItem
                val bean = card?.imageText
                holder.getBinding().tvTitle.text = bean?.title.orEmpty()
                holder.getBinding().layoutFeedInfoSource.tvInfo.text = bean?.createTimeDesc.orEmpty()
            }
        })
        onItemViewType { _, _ -> TYPE_CARD }
    }

    /** The cards' place among the cards only, for the card at [position]. */
    fun normalPosition(position: Int): Int =
        items.take(position + 1).count { it is TopicFeedItem } - 1

    /** Shows [cards] in place of the list. */
    fun submitCards(cards: List<FeedItem>) {
        submitList(cards.map { TopicFeedItem(it) })
    }

    /** Adds [cards] after the list. */
    fun addCards(cards: List<FeedItem>) {
        addAll(cards.map { TopicFeedItem(it) })
    }

    private companion object {
        const val TYPE_CARD = 1
    }
}
