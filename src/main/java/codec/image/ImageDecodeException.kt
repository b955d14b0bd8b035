/*
 * An unchecked exception for a failed image decode that keeps the EncodedImage involved, with or
 * without a cause.
 */
package codec.image

import ef.EncodedImage

class ImageDecodeException : RuntimeException {
    val encodedImage: EncodedImage

    constructor(message: String?, encodedImage: EncodedImage) : super(message) {
        this.encodedImage = encodedImage
    }

    constructor(message: String?, cause: Throwable?, encodedImage: EncodedImage) : super(message, cause) {
        this.encodedImage = encodedImage
    }
}
