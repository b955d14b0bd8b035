// Shortened name of Glide's GlideUrl (served glide 4.16.0), the model the OkHttp loader replaces.
package v8

typealias g = com.bumptech.glide.load.model.GlideUrl
