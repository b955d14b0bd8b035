package com.ixvatia.model.feed

/**
 * A video card; duration in seconds.
 */
class FeedVideoBean : FeedBaseBean() {
    var duration: Int? = null
    /** The furthest point played, in seconds; 0 while never played. */
    var maxPlayProgress: Long = 0L
}
