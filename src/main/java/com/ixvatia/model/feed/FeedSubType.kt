package com.ixvatia.model.feed

/**
 * Sub type of a card (cardType): a plain card, a flash-news card, or a card of a topic.
 */
enum class FeedSubType(val type: Int) {
    Default(0),
    News(1),
    Topic(2)
}
