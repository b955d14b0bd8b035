package com.ixvatia.model.feed

/**
 * A card's detail (core/card/info/v1).
 */
data class FeedDetailResp(
    val card: FeedItem? = null
)
