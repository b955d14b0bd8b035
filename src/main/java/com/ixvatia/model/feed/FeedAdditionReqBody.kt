package com.ixvatia.model.feed

/**
 * Asks for the additions (subject, follow state) of these cards (core/card/addition/v1).
 */
data class FeedAdditionReqBody(
    val cardIds: List<String>
)
