// Shortened name of Glide's GlideException (served glide 4.16.0): why a load failed.
package q8

typealias q_2 = com.bumptech.glide.load.engine.GlideException
