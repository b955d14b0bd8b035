package com.ixvatia.model.feed

import java.io.Serializable

/**
 * A card of images and videos, in order.
 */
class FeedImageVideoBean : FeedBaseBean() {
    var mediaList: List<Media>? = null
    var imageNum: Int = 0
    var videoNum: Int = 0
    /** Images and videos among the media up to the furthest one the user moved to. */
    var imageNumUpToMaxSelect: Int = 0
    var videoNumUpToMaxSelect: Int = 0

    /**
     * One image or video; video is set for a video.
     */
    data class Media(
        val image: String? = null,
        val video: FeedVideoBean? = null
    ) : Serializable
}
