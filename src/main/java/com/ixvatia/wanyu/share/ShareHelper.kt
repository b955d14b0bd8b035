/*
 * Turns a list of channel ids into share parameters and supplies the image download step that
 * those channels use. shareToChannels passes the ids to NotificationChannelFactory together with a
 * new ImageShareHandler. On a ShareException it shows the message as a toast and returns null.
 * ImageShareHandler downloads images with Glide off the main thread, tied to the caller's
 * lifecycle scope and Activity, and reports the result to the listener on the main thread.
 */
package com.ixvatia.wanyu.share

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.notification.NotificationChannelFactory
import share.error.ShareException
import shareimage.ImageDownloadCallback
import share.loader.ImageLoader
import share.ShareParam
import toast.Toasts

/**
 * 分享辅助类，用于提供分享相关的通用功能
 */
object ShareHelper {

    /**
     * 创建默认的分享回调处理器
     * @param context Activity 上下文，用于Glide操作
     * @param lifecycleScope 生命周期协程作用域，用于异步操作
     * @return 图片下载回调实例
     */
    fun createDownloadCallback(
        context: Activity,
        lifecycleScope: LifecycleCoroutineScope
    ): ImageDownloadCallback {
        // Each call returns a new handler bound to the given scope and Activity.
        return ImageShareHandler(lifecycleScope, context)
    }

    /**
     * 分发到各个渠道
     * @param context Activity 上下文，用于Glide操作
     * @param channels 渠道id
     * @param lifecycleScope 生命周期协程作用域，用于异步操作
     * @return 各渠道的分享参数，失败时为null
     */
    fun shareToChannels(
        context: Activity,
        channels: List<String>,
        lifecycleScope: LifecycleCoroutineScope
    ): List<ShareParam>? {
        return try {
            return NotificationChannelFactory.createChannelList(
                context,
                channels,
                createDownloadCallback(context, lifecycleScope)
            )
        } catch (e: ShareException) {
            e.printStackTrace()
            // A toast appears only for a message that is not blank and is not the literal text
            // "null" in any letter case.
            e.message
                ?.takeIf { it.isNotBlank() && it.toString().lowercase() != "null" }
                ?.let {
                    Toasts.showShort(it)
                }
            null
        }

    }

    /**
     * 图片分享处理器实现
     */
    private class ImageShareHandler(
        private val lifecycleScope: LifecycleCoroutineScope,
        private val context: Activity
    ) : ImageDownloadCallback() {


        /**
         * Glide's get() blocks, so the download runs on the IO dispatcher; passing Int.MIN_VALUE
         * for both sizes asks Glide for the original image size. A finishing or destroyed
         * Activity, or any exception during the download, leads to onFailed. Both callbacks are
         * switched to the main thread.
         */
        override fun shareImage(imageUrl: String?, extra: String?, listener: ImageLoader.ImageResultCallback?) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    if (!context.isFinishing && !context.isDestroyed) {
                        val file = Glide.with(context)
                            .downloadOnly()
                            .load(imageUrl)
                            .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                            .get()

                        withContext(Dispatchers.Main) {
                            listener?.onSuccess(file, imageUrl)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            listener?.onFailed(imageUrl)
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        listener?.onFailed(imageUrl)
                    }
                }
            }
        }
    }
}
