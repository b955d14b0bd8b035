package com.ixvatia.model.feed

/**
 * Stream a card was loaded in.
 */
enum class FeedRequestType {
    outer_stream,
    profile_stream,
    topic_stream
}
