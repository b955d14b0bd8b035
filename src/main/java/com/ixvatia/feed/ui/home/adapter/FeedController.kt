package com.ixvatia.feed.ui.home.adapter

/**
 * What the card adapters ask of the list they sit in: its state (0 while idle and showing) and
 * the page hosting it.
 */
interface FeedController {
    val state: Int

    fun getFeedHost(): FeedHost?
}

/** The page hosting a feed list. */
interface FeedHost {
    /** Whether the first card of the outer stream may show as a flash-news card. */
    fun isDepthNewsEnabled(): Boolean
}
