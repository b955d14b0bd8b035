package com.ixvatia.model.feed

/**
 * A card of several images.
 */
class FeedMultiImage : FeedBaseBean() {
    var images: List<String>? = null
}
