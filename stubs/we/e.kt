// Shortened name of Fresco's PlatformBitmapFactory (served imagepipeline-base 3.1.3).
package we

typealias e = com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
