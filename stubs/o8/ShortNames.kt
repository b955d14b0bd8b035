// Shortened name of the WebP decoder's WebpDrawableTransformation (served webpdecoder 2.6.4.16.0):
// applies a bitmap transformation to animated WebP frames.
package o8

typealias n_2 = com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
