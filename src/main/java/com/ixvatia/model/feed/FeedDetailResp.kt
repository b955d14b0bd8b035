package com.ixvatia.model.feed

/**
 * A card's detail (core/card/info/v1).
 */
data class FeedDetailResp(
    val card: FeedItem? = null,
    /** The card with its label versions, when asked for with needLabel. */
    val labelCard: FeedItem? = null
)
