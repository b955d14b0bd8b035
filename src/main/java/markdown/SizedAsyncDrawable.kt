/*
 * Extends AsyncDrawable only by carrying an integer sizeHint, 0 unless given; loading and sizing
 * stay with the base class.
 */
package markdown

import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableLoader
import io.noties.markwon.image.ImageSize
import io.noties.markwon.image.ImageSizeResolver

class SizedAsyncDrawable(
    destination: String,
    loader: AsyncDrawableLoader,
    imageSizeResolver: ImageSizeResolver,
    imageSize: ImageSize,

    val sizeHint: Int = 0,
) : AsyncDrawable(destination, loader, imageSizeResolver, imageSize)
