package com.ixvatia.feed.analytics

/**
 * What started a load-more of the feed list (a pull at the end, or the preload as the end nears)
 * and its success; sent by name as the event_type of feed_load_more_record.
 */
enum class LoadMoreEventType {
    manual_load_trigger,
    auto_preload_trigger,
    manual_load_success,
    auto_preload_success
}
