package com.ixvatia.model.feed

/**
 * How a text card shows its images.
 */
enum class FeedShowType(val type: Int) {
    Default(0),
    LargeImage(1),
    ThreeImage(2)
}
