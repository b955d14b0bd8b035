package com.ixvatia.common.view.jsbridge.systembridge

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/**
 * A share a page asks for: its id (echoed in the result), the channels to offer, what to share,
 * and whether native code shows the success toast (null counts as yes).
 */
data class OuterShare(
    val id: String? = null,
    val shareChannels: List<ShareChannelInfo>? = null,
    val shareConfig: ShareConfig? = null,
    val showToast: Boolean? = null,
) {
    /** Something to share and somewhere to share it. */
    val isSupport: Boolean
        get() = !shareChannels.isNullOrEmpty() && shareConfig != null
}

/**
 * What is shared: a web page (title, content, url) and/or an image.
 */
data class ShareConfig(
    val title: String? = null,
    val content: String? = null,
    val url: String? = null,
    val image: ImageShare? = null,
) {
    fun hasImageInfo(): Boolean = !image?.imageUrl.isNullOrEmpty()
}

/**
 * An image to share: from a URL (downloaded into drawable), or a bitmap the app already has.
 */
data class ImageShare(
    val imageUrl: String? = null,
    val shareOriginalBitmap: Boolean = false,
    val textInfo: ImageTextInfo? = null,
) {
    @Transient
    var drawable: Drawable? = null

    @Transient
    var bitmap: Bitmap? = null
}

/** The text a page lays over its image; hiddenBorder drops the frame drawn around it. */
data class ImageTextInfo(
    var hiddenBorder: Boolean = false,
)

/** A share that opens a page where the image is generated. */
data class ImageGenerateShare(
    val url: String? = null,
)

/**
 * The result of a page's share on a platform (channel): code 0 success, 1 cancelled or failed, 3 bad parameters, 4
 * image download failed.
 */
data class ShareResult(
    val id: String?,
    val platform: String?,
    val code: Int,
)
