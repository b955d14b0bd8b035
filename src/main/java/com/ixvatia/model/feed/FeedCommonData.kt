package com.ixvatia.model.feed

/**
 * The card types this version can show, in the feed and inside a card's detail.
 */
object FeedCommonData {

    val feedInternalSupperFeedTypeList: List<FeedType> = listOf(
        FeedType.FeedText,
        FeedType.FeedCardV2,
        FeedType.FeedCardV3,
        FeedType.FeedUrl,
        FeedType.FeedMarkdown
    )

    fun getSupperFeedTypeList(): List<FeedType> = listOf(
        FeedType.FeedText,
        FeedType.FeedPhoto,
        FeedType.FeatureRecCard,
        FeedType.FeedImageVideo,
        FeedType.FeedCardV2,
        FeedType.FeedCardV3,
        FeedType.FeedUrl,
        FeedType.FeedAgent,
        FeedType.FeedAdvertisement,
        FeedType.FeedMarkdown
    )

    /**
     * Cached cards of an older version, less those this version does not show.
     */
    fun getSupportDisplayFeedListForOldVersionCache(list: List<FeedItem>, types: List<FeedType>): List<FeedItem> {
        val values = types.map { it.value }
        return list.filter { it.feedType() in values && it.feedBaseBean != null }
    }
}
