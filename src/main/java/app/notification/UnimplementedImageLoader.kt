/*
 * ImageLoader that downloads nothing: both load calls report failure to the callback, if one is
 * given, with a message containing the URL.
 */
package app.notification

import share.loader.ImageLoader

class UnimplementedImageLoader : ImageLoader {
    override fun initialize() {
    }

    override fun loadImage(url: String?, callback: ImageLoader.ImageFailCallback?) {
        callback?.onFailed("未实现图片下载："+url)
    }

    override fun downloadImage(
        url: String?,
        path: String?,
        callback: ImageLoader.ImageResultCallback?
    ) {
        callback?.onFailed("未实现图片下载："+url)
    }

    override fun release() {
    }
}
