package com.ixvatia.feed.ui.home.adapter

import android.content.Context
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedType

/**
 * The feed list: each card is laid out by the adapter of its display type
 * ([FeedItem.getDisplayType]); a type with no layout of its own shows as a text card. [helper]
 * wraps the list with the header and footer rows.
 */
class FeedAdapter(
    val cxt: Context,
    val callback: FeedActionCallback,
    val analytics: FeedAnalyticsReporter?,
    val darkTheme: Boolean?,
) : BaseMultiItemAdapter<FeedItem>(), FeedController {

    /** Partial rebinds of a card (notifyItemChanged payloads). */
    enum class FeedPayloadType {
        Like,
        Favorite,
        Share,
        Subscribed,
        TextArticleStyle,
        Follow,
        BottomAction,
        Topic,
    }

    val helper: QuickAdapterHelper = QuickAdapterHelper.Builder(this).build()

    fun F(): List<FeedItem> = items

    /** 0 while the list page shows; 1 while it is paused. */
    override var state: Int = 0
        private set

    private val textAdapter = FeedTextAdapter()
    private val bigImageAdapter = FeedTextBigImageAdapter()
    private val smallImageAdapter = FeedTextSmallImageAdapter()

    private val registeredTypes = setOf(
        FeedType.FeedText.value,
        FeedType.FeedTextBigImage.value,
        FeedType.FeedTextSmallImage.value,
        FeedType.FeatureRecCard.value,
    )

    init {
        textAdapter.controller = this
        bigImageAdapter.controller = this
        smallImageAdapter.controller = this
        addItemType(FeedType.FeedText.value, textAdapter)
        addItemType(FeedType.FeedTextBigImage.value, bigImageAdapter)
        addItemType(FeedType.FeedTextSmallImage.value, smallImageAdapter)
        addItemType(FeedType.FeatureRecCard.value, FeatureRecSingleCardAdapter())
        onItemViewType { position, list -> resolveItemType(list[position]) }
    }

    private fun resolveItemType(item: FeedItem): Int {
        // A display type with no layout of its own falls back to the text card.
        val type = item.getDisplayType()
        return if (type in registeredTypes) type else FeedType.FeedText.value
    }

    override fun getFeedHost(): FeedHost? = callback as? FeedHost

    fun onPageResume() {
        state = 0
    }

    fun onPagePause() {
        state = 1
    }

    fun release() {
        state = 1
    }
}
