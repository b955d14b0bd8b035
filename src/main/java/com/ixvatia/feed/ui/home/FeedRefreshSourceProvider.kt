package com.ixvatia.feed.ui.home

/**
 * An activity hosting the outer feed that says what started the current refresh (for example a
 * tab re-tap), or null when nothing did.
 */
interface FeedRefreshSourceProvider {
    fun getRefreshSource(): String?
}
