/*
 * Serves a web bridge request to share content natively: outerShare validates the top activity and
 * the parsed channels and config, optionally downloads the share image first, then opens
 * CommonBottomShareDialog. Results reach the page in one of two ways. A synchronous
 * BridgeBaseResult reports an immediate failure, while null means the answer comes later through
 * responseFromWeb. The image download runs on IO and switches back to main before its callback, so
 * the dialog is opened on the main thread. The dialog listener turns success, cancel and error
 * into ShareResult statuses.
 */
package com.ixvatia.common.view.jsbridge.systembridge

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.common.view.CommonBottomShareDialog
import com.ixvatia.common.view.jsbridge.BridgeBaseResult
import com.ixvatia.share.R
import com.ixvatia.utils.handler as noOpHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.lang.reflect.Proxy
import app.ui.loading.LoadingDialogManager
import app.notification.ShareListener as ShareResultCallBack
import share.error.ShareException
import share.SharePlatform
import toast.Toasts

object OuterShareImpl {
    /**
     * Returns a non-null result only when the request fails before any UI starts; null means the
     * caller must wait for responseFromWeb. With no top activity it returns code 1 without a
     * ShareResult.
     */
    fun outerShare(data:OuterShare, responseFromWeb: (BridgeBaseResult) -> Unit, activity: Activity? = ActivityUtils.getTopActivity()):BridgeBaseResult? {
        activity?.let { topActivity ->
            if (topActivity.isDestroyed || topActivity.isFinishing){
                // A destroyed or finishing activity cannot host the dialog, so fail at once with
                // code 1.
                return BridgeBaseResult(1)
            }
            val shareChannels: List<ShareChannelInfo>? = data.shareChannels
            val shareConfig: ShareConfig? = data.shareConfig
            if (shareChannels != null && shareConfig!=null && data.isSupport) {
                if (shareConfig.hasImageInfo()) {
                    // The !! assertions rely on hasImageInfo having checked image and imageUrl; if
                    // either is null this throws.
                    downloadImage(topActivity, shareConfig.image!!.imageUrl!!) { image->
                        if (image != null) {
                            // The drawable is stored on the same shareConfig object that is then
                            // passed to the dialog.
                            shareConfig.image?.drawable = image
                            showDialog(topActivity, data, shareChannels, shareConfig, responseFromWeb)
                        } else {
                            //图片下载失败
                            responseFromWeb(
                                BridgeBaseResult(
                                    1,
                                    data = ShareResult(data.id, "", 4)
                                )
                            )
                        }
                    }
                } else {
                    showDialog(topActivity, data, shareChannels, shareConfig, responseFromWeb)
                }
            } else {
                //分享参数解析失败
                return BridgeBaseResult(1,
                    data = ShareResult(data.id,"", 3))
            }
            // The download or dialog is now pending, and the outcome arrives asynchronously via
            // responseFromWeb.
            return null
        }
        return BridgeBaseResult(1)
    }

    /**
     * Loads the drawable on IO within timeoutMillis (5000 ms by default), then calls back on the
     * main thread with null on a timeout or load failure.
     */
    private fun downloadImage(activity: Activity, imageUrl: String, timeoutMillis:Long = 5000, callBack:(Drawable?) -> Unit) {
        // Uses the activity's lifecycle scope when available, so the job is cancelled with the
        // activity; otherwise it uses a new MainScope that nothing here cancels.
        val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: MainScope()
        // The loader auto-dismisses after 5 seconds, matching the default timeout, and is also
        // dismissed explicitly before the callback.
        LoadingDialogManager.show(activity, autoDismissSeconds = 5)
        scope.launch(Dispatchers.IO) {
            var image:Drawable? = null
            try {
                // withTimeout throws TimeoutCancellationException, which is an Exception, so a
                // timeout lands in the catch and leaves image null.
                withTimeout(timeoutMillis) {
                    image = ImageLoader.loadDrawable(activity, imageUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                LoadingDialogManager.dismiss()
                callBack.invoke(image)
            }
        }
    }
    private fun showDialog(activity: Activity, data:OuterShare,shareChannels: List<ShareChannelInfo>,
                           shareConfig: ShareConfig?,responseFromWeb: (BridgeBaseResult) -> Unit) {
        // Callbacks not overridden here are forwarded to a no-op proxy
        CommonBottomShareDialog.show(activity, shareChannels, shareConfig, false, object : ShareResultCallBack by (Proxy.newProxyInstance(
            ShareResultCallBack::class.java.classLoader,
            arrayOf<Class<*>>(ShareResultCallBack::class.java),
            noOpHandler
        ) as ShareResultCallBack) {
            override fun onSuccess(channel: String?) {
                // Toasts show when showToast is null or true; only an explicit false suppresses
                // them.
                if(data.showToast != false){
                    // A successToast given for the matching channel wins. If it is absent or
                    // empty, copy-link and save-image use built-in strings and other channels show
                    // nothing.
                    val successToast = shareChannels.find {
                        it.channel == channel
                    }?.successToast
                    when {
                        successToast.isNullOrEmpty() -> {
                            when {
                                SharePlatform.isCopyLink(channel) -> {
                                    val copyToast = StringUtils.getString(R.string.share_sdk_share_copy)
                                    // Blank strings and the literal text null, in any letter case,
                                    // are skipped.
                                    if (!copyToast.isNullOrBlank() && copyToast.lowercase() != "null") {
                                        Toasts.showShort(copyToast)
                                    }
                                }

                                SharePlatform.isSaveImage(channel) -> {
                                    val saveToast = StringUtils.getString(com.ixvatia.common.R.string.common_save_successful)
                                    if (!saveToast.isNullOrBlank() && saveToast.lowercase() != "null") {
                                        Toasts.showShort(saveToast)
                                    }
                                }
                            }
                        }

                        else -> {
                            if (!successToast.isNullOrBlank() && successToast.lowercase() != "null") {
                                Toasts.showShort(successToast)
                            }
                        }
                    }
                }
                // Status 0 marks success, and it is sent whether or not a toast was shown.
                responseFromWeb(
                    BridgeBaseResult(
                        0,
                        data = ShareResult(data.id, channel, 0)
                    )
                )
            }

            override fun onCancel(channel: String?) {
                responseFromWeb(
                    BridgeBaseResult(
                        0,
                        data = ShareResult(data.id, channel, 1)
                    )
                )
            }

            // Errors report status 1, like cancel, and the exception itself is not passed to the
            // page.
            override fun onError(channel: String?, exception: ShareException?) {
                responseFromWeb(
                    BridgeBaseResult(
                        0, data = ShareResult(
                            data.id,
                            channel, 1
                        )
                    )
                )
            }
        })
    }

}
