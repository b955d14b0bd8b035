package com.ixvatia.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The crop layer's picture: [i] cuts the part inside its frame out of the picture and hands it to
 * [onCropped]; [f] clears the picture.
 */
class CropPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** The part of the picture that is kept, in fractions of its width and height. */
    var frame = RectF(0.1f, 0.1f, 0.9f, 0.9f)

    var onCropped: ((Bitmap) -> Unit)? = null

    /** Crops the picture to [frame]. */
    fun i() {
        val picture = (drawable as? BitmapDrawable)?.bitmap ?: return
        val left = (picture.width * frame.left).toInt()
        val top = (picture.height * frame.top).toInt()
        val width = (picture.width * frame.width()).toInt().coerceAtLeast(1)
        val height = (picture.height * frame.height()).toInt().coerceAtLeast(1)
        onCropped?.invoke(Bitmap.createBitmap(picture, left, top, width, height))
    }

    /** Clears the picture. */
    fun f() {
        setImageDrawable(null)
    }
}
