// Shortened name of Glide's DataSource (served glide 4.16.0): where a loaded resource came from.
package p8

typealias a_2 = com.bumptech.glide.load.DataSource
