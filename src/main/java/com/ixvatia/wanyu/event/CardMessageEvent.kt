package com.ixvatia.wanyu.event

/**
 * Posted on EventBus when a card's reactions change on one screen (a like, favorite or share in
 * its detail), so the lists showing that card update it.
 */
data class CardMessageEvent(
    val cardId: String,
    val isLike: Boolean? = null,
    val isDisLike: Boolean? = null,
    val isFavorite: Boolean? = null,
    val likeCount: Int? = null,
    val disLikeCount: Int? = null,
    val favoriteCount: Int? = null,
    val shareCount: Int? = null,
)

/** The event of no card in particular: the lists showing cards reload them all. */
fun createEmptyCardMessageEvent(): CardMessageEvent = CardMessageEvent("")
