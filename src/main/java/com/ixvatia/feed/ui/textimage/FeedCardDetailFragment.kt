package com.ixvatia.feed.ui.textimage

import com.ixvatia.model.feed.FeedItem

/**
 * The detail of a new-style card (card V2 and V3): the card shown full page, as a text card's
 * detail shows its card.
 */
class FeedCardDetailFragment : FeedTextInternalFragment() {

    companion object {
        fun newInstance(feedItem: FeedItem, onlyShowCurFeed: Boolean): FeedCardDetailFragment =
            FeedCardDetailFragment().apply { arguments = arguments(feedItem, onlyShowCurFeed) }
    }
}
