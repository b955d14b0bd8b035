package com.ixvatia.common.view.jsbridge

/**
 * A feed card's recommendation line, as a card page asks for it.
 */
data class FeedRecommendInfo(
    val desc: String,
    val timeDesc: String,
    val cardId: String?,
    val reportPointParam: String?,
)
