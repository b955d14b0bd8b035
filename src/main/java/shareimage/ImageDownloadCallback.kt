package shareimage

import share.loader.ImageLoader

/**
 * An image loader whose downloads are done by [shareImage] (the host decides how); loadImage
 * fetches the same way and keeps nothing.
 */
abstract class ImageDownloadCallback : ImageLoader {

    abstract fun shareImage(imageUrl: String?, extra: String?, listener: ImageLoader.ImageResultCallback?)

    override fun initialize() {
    }

    override fun loadImage(url: String?, callback: ImageLoader.ImageFailCallback?) {
        shareImage(url, null, object : ImageLoader.ImageResultCallback {
            override fun onSuccess(file: java.io.File?, url: String?) {
            }

            override fun onFailed(message: String?) {
                callback?.onFailed(message)
            }
        })
    }

    override fun downloadImage(url: String?, path: String?, callback: ImageLoader.ImageResultCallback?) {
        shareImage(url, path, callback)
    }

    override fun release() {
    }
}
