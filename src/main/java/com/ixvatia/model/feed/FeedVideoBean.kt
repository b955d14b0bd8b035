package com.ixvatia.model.feed

/**
 * A video card; duration in seconds.
 */
class FeedVideoBean : FeedBaseBean() {
    var duration: Int? = null
}
