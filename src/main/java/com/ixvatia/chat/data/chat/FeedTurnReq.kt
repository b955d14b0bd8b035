package com.ixvatia.chat.data.chat

/**
 * Report of a turn: the report reasons chosen and the text entered.
 */
data class FeedTurnReq(
    val userId: String,
    val botId: String,
    val turnId: String,
    val reportType: List<Int>,
    val reportInfo: String
)
