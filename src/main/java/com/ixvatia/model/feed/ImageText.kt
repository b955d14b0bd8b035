package com.ixvatia.model.feed

/**
 * A text card with images. displayType is the [FeedType] display type it is laid out with;
 * showType the [FeedShowType] of its images.
 */
class ImageText : FeedBaseBean() {
    var displayType: Int? = null
    var summary: String? = null
    var themeColor: String? = null
    var labelIconUrl: String? = null
    var coverImage: String? = null
    var coverImages: List<CoverImage>? = null

    /** What the card's detail shows: its body, or its summary when it has none. */
    fun showContent(): String = content?.takeIf { it.isNotEmpty() } ?: summary.orEmpty()

    override val imagePreloadUrlList: List<String>
        get() = (listOfNotNull(coverImage) + coverImages.orEmpty().mapNotNull { it.url }).filter { it.isNotEmpty() }
}
