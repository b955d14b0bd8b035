/*
 * Holds the parameters sent with a feed request: card and stream identifiers, recent card actions
 * and filters.
 */
package com.ixvatia.feed.network.data

import com.ixvatia.feed.utils.action.data.CardActionData

/**
 * Every field has a default, so an empty instance is a bare refresh.
 */
data class FeedReqBody(
    val pushCardId: String? = null,
    val entryCardId: String? = null,
    val requestId: String? = null,
    val streamId: String? = null,
    val realtime_action_list: List<CardActionData>? = null,
    val multimediaTypeList: List<Int>? = null,
    val label: FeedLabelReq? = null,
    val isRefresh: Boolean = true,
    val lastCardId: String? = null,
    val topicId: String? = null,
    val extraInfo: FeedExtraInfoReq? = null
)
