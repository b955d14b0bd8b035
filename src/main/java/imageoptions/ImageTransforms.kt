package imageoptions

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/**
 * Request options that apply one bitmap transformation (a circle crop, rounded corners ...) to an
 * image load.
 */
object ImageTransforms {
    fun bitmapTransform(transformation: Transformation<Bitmap>): RequestOptions = RequestOptions.bitmapTransform(transformation)

    fun circleCrop(transformation: Transformation<Bitmap>): RequestOptions = bitmapTransform(transformation)

    fun transformOf(transformation: Transformation<Bitmap>): RequestOptions = bitmapTransform(transformation)
}
