// Shortened name of Fresco's EncodedImage (served imagepipeline-base 3.1.3), handed on to the real one.
package ef

typealias EncodedImage = com.facebook.imagepipeline.image.EncodedImage
