// Shortened name of Glide's CircleCrop bitmap transformation (served glide 4.16.0).
package y8

typealias o_2 = com.bumptech.glide.load.resource.bitmap.CircleCrop
