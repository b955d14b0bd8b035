package com.ixvatia.wy.topics.ui.detail.adapter

import com.ixvatia.model.feed.FeedItem

/** A card in a topic's list. */
data class TopicFeedItem(val feedItem: FeedItem?) : TopicDetailAdapterMarker
