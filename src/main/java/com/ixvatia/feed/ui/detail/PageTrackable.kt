package com.ixvatia.feed.ui.detail

import com.ixvatia.feed.analytics.FeedAnalytics

/**
 * A detail page that tracks its card events with one [FeedAnalytics]; the fragments it hosts
 * report through it.
 */
interface PageTrackable {
    fun getTracker(): FeedAnalytics
}
