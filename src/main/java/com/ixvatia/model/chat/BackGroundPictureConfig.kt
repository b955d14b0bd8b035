/*
 * Parcelable background image settings whose equality depends only on imageUrl and themeColor,
 * with aspectRatio turning the optional pixel size into a bounded display ratio.
 */
package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.ranges.coerceIn

@Parcelize
data class BackGroundPictureConfig(
    val imageId: String? = null,
    var imageUrl: String? = null,
    val themeColor: String? = null,
    var conversationId: String? = null,
    val width: Int? = null,
    val height: Int? = null
) : Parcelable {

    fun aspectRatio(): Float {
        // Example: 1920x1080 gives 1.78, clamped to 1.333; 600x1000 gives 0.6, raised to 0.75; a
        // null width or a null or zero height gives square 1.
        return if (width != null && height?.takeIf { it != 0 } != null) {
            val aspectRatio = width.toFloat() / height.toFloat()
            aspectRatio.coerceIn(
                minimumValue = 3f / 4f,
                maximumValue = 4f / 3f
            )
        } else {
            1f
        }
    }

    /**
     * imageId, conversationId and size are ignored, so the same image and colour compare equal
     * across conversations.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackGroundPictureConfig) return false
        if (imageUrl != other.imageUrl) return false
        if (themeColor != other.themeColor) return false
        return true
    }

    override fun hashCode(): Int {
        var result = imageUrl?.hashCode() ?: 0
        result = 31 * result + (themeColor?.hashCode() ?: 0)
        return result
    }

}
