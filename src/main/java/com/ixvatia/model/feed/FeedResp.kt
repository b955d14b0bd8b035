package com.ixvatia.model.feed

/**
 * A page of the feed stream.
 */
data class FeedResp(
    val cards: List<FeedItem>? = null,
    val streamId: String? = null,
    val requestId: String? = null
) {
    /**
     * The cards of the given types, each stamped with the stream, its index and the ids of this
     * page.
     */
    fun getSupportDisplayFeedList(types: List<FeedType>, requestType: FeedRequestType): List<FeedItem> {
        val values = types.map { it.value }
        return cards.orEmpty()
            .filter { it.feedType() in values }
            .mapIndexedNotNull { index, item ->
                item.writeBack(requestType, index, streamId.orEmpty(), requestId.orEmpty())
            }
    }
}
