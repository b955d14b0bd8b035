package com.ixvatia.feed.network.data

/**
 * adInfo is reassignable and starts as an empty map rather than null; pullType defaults to 0.
 */
data class FeedV2ReqBody(
    val lastCardId: String? = null,
    val pullType: Int = 0,
    val recoChannel: Int? = null,
    val searchTag: String? = null,
    val searchQuery: String? = null,
    var adInfo: Map<String, String>? = mapOf(),
    // The topic whose cards are asked for (a topic's stream); null for the recommended stream.
    val topicId: String? = null,
)
