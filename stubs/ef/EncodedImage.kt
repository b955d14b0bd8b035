// Shortened name of Fresco's EncodedImage (served imagepipeline-base 3.1.3), handed on to the real one.
package ef

typealias EncodedImage = com.facebook.imagepipeline.image.EncodedImage

/** Shortened name of Fresco's CloseableImage, the decoded image a memory cache holds. */
typealias d = com.facebook.imagepipeline.image.CloseableImage
