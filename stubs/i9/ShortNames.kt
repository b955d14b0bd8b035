// Shortened names of Glide targets (served glide 4.16.0), handed on to the real ones.
package i9

/** Target, what a request loads into. */
typealias p_2<R> = com.bumptech.glide.request.target.Target<R>

/** ViewTarget, a target backed by a view (`view`). */
typealias j_2<Z> = com.bumptech.glide.request.target.ViewTarget<*, Z>
