// Shortened name of Glide's Transition (served glide 4.16.0), handed to a target with its resource.
package j9

typealias f_2<R> = com.bumptech.glide.request.transition.Transition<R>
