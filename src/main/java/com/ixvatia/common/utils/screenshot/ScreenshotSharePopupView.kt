package com.ixvatia.common.utils.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.notification.ShareListener
import com.ixvatia.common.view.CommonBottomShareDialog
import com.ixvatia.common.view.jsbridge.systembridge.ImageShare
import com.ixvatia.common.view.jsbridge.systembridge.ShareChannelInfo
import com.ixvatia.common.view.jsbridge.systembridge.ShareConfig
import share.SharePlatform
import share.error.ShareException

/**
 * The share panel offered after a screenshot: the screenshot under the image channels (WeChat,
 * moments, save image, system share). The listener hears of the panel showing
 * (onScreenshotFailed, which the app tracks as the panel's exposure) and of the channel picked
 * (onScreenshotSaved).
 */
object ScreenshotSharePopupView {

    private val CHANNELS = listOf(
        SharePlatform.WECHAT_FRIEND,
        SharePlatform.WECHAT_MOMENTS,
        SharePlatform.SAVE_IMAGE,
        SharePlatform.SYSTEM_SHARE,
    ).map { ShareChannelInfo(channel = it, type = CommonBottomShareDialog.TYPE_IMAGE) }

    fun show(activity: Activity, bitmap: Bitmap, listener: ScreenshotListener2?): CommonBottomShareDialog {
        val image = ImageShare(shareOriginalBitmap = true).also {
            it.bitmap = bitmap
            it.drawable = BitmapDrawable(activity.resources, bitmap)
        }
        val dialog = CommonBottomShareDialog.show(activity, CHANNELS, ShareConfig(image = image), false, object : ShareListener {
            override fun onStart(params: String?) {
                if (params != null) listener?.onScreenshotSaved(params)
            }

            override fun onloaded(platform: String?) {}
            override fun onLoadind(progress: String?) {}
            override fun onSuccess(platform: String?) {}
            override fun onError(params: String?, error: ShareException?) {}
            override fun onCancel(params: String?) {}
            override fun onInterrupt(params: String?) {}
        })
        listener?.onScreenshotFailed()
        return dialog
    }
}
