// Shortened names of Glide request classes (served glide 4.16.0), handed on to the real ones.
package h9

/** BaseRequestOptions, the options a request builder applies. */
typealias a_2<T> = com.bumptech.glide.request.BaseRequestOptions<T>
