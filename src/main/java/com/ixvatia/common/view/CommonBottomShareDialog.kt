/*
 * Builds a bottom popup that lists one clickable item per share channel under an optional image
 * preview, and carries out the share that a channel asks for. onCreate inflates the items and
 * picks each item's click listener from its type or channel. shareToChannel resolves the channel
 * and stores it in pendingChannel, which saveAndShareImage, updateState and onSslFailed read
 * later, so it must run before them. A page capture goes from captureWebPage to
 * updateState(ImageGenerate), which launches the capture. The last capture and its URL live in the
 * companion and outlive each dialog.
 */
package com.ixvatia.common.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import app.notification.NotificationChannelFactory
import app.notification.ShareListener
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R
import com.ixvatia.common.view.jsbridge.systembridge.ImageGenerateShare
import com.ixvatia.common.view.jsbridge.systembridge.ShareChannelInfo
import com.ixvatia.common.view.jsbridge.systembridge.ShareConfig
import com.ixvatia.router.AppRouter
import com.ixvatia.share.base.params.BaseShareParam
import com.ixvatia.share.base.params.ShareImage
import com.ixvatia.share.base.params.ShareParamImage
import com.ixvatia.share.base.params.ShareParamText
import com.ixvatia.share.base.params.ShareParamWebPage
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import share.ShareParam
import share.SharePlatform
import share.core.ResourceUtils
import share.error.ShareException
import toast.Toasts
import kotlin.jvm.internal.Ref

/**
 * The share sheet: the channels a page offers (WeChat, moments, copy link, system share, save
 * image ...) under a preview of the image to share. A channel shares the page's link, its text or
 * its image (the image the page gave, or a capture of the page at the channel's link) through the
 * share channels of res/xml/share_sdk_channel_config; the result goes to the caller's listener.
 */
@SuppressLint("ViewConstructor")
class CommonBottomShareDialog(
    private val activity: Activity,
    private val channels: List<ShareChannelInfo>,
    private val shareConfig: ShareConfig?,
    resultCallBack: ShareListener,
) : BottomPopupView(activity) {

    /**
     * The dialog's phase, changed only through updateState. ImageGenerate starts the page capture,
     * and only in that phase does saveAndShareImage keep the bitmap in the companion cache.
     */
    enum class ShareStep {
        ChannelSelect,
        ImageGenerate,
    }

    /** The caller's listener: every channel reports here. */
    val shareListener: ShareListener = resultCallBack

    private var step = ShareStep.ChannelSelect
    /**
     * The channel resolved by the latest successful shareToChannel. When it is null,
     * saveAndShareImage skips the share, updateState skips the capture, and onSslFailed reports a
     * null channel name.
     */
    private var pendingChannel: ShareParam? = null
    /**
     * The off-screen page made by the latest captureWebPage. It is destroyed and cleared in
     * onDismiss.
     */
    private var captureWebView: YWebView? = null
    /**
     * A mutable holder that onCreate fills with the preview view. It is handed to
     * ShareImageRunnable for image shares.
     */
    private val imageLayout = Ref.ObjectRef<View>()

    override fun getImplLayoutId(): Int = R.layout.layout_share_bottom

    override fun onCreate() {
        super.onCreate()
        val preview = findViewById<ImageView>(R.id.ivShare)
        // The preview shows only when the page's image already has a drawable. An image that has
        // only a URL, or no image at all, leaves the preview hidden.
        val drawable = shareConfig?.image?.drawable
        if (drawable != null) {
            preview.setImageDrawable(drawable)
            preview.visibility = View.VISIBLE
        } else {
            preview.visibility = View.GONE
        }
        imageLayout.element = preview

        val container = findViewById<LinearLayout>(R.id.shareBottomLayout)
        val inflater = LayoutInflater.from(context)
        // One item per channel, in list order. An empty list leaves only the cancel button.
        for (info in channels) {
            val item = inflater.inflate(com.ixvatia.share.R.layout.item_default_share_channel, container, false)
            bindChannel(item, info)
            // The order matters. Type generate wins regardless of channel, then a save-image
            // channel, and every other channel shares through ShareChannelClickListener.
            item.setOnClickListener(
                when {
                    info.type == TYPE_GENERATE -> GenerateShareClickListener(item, this, ImageGenerateShare(info.link))
                    SharePlatform.isSaveImage(info.channel) -> SaveImageClickListener(item, this)
                    else -> ShareChannelClickListener(item, this, info)
                }
            )
            container.addView(item)
        }
        val cancel = findViewById<View>(R.id.btnCancel)
        cancel.setOnClickListener(CloseClickListener(cancel, this))
    }

    /**
     * Fills an item's label and icon. Any failure to build the channel config is swallowed and
     * leaves it null. The label is then the page's displayName, or an empty string when that is
     * null too. displayName always wins over the config title when it is set.
     */
    private fun bindChannel(item: View, info: ShareChannelInfo) {
        val icon = item.findViewById<ImageView>(com.ixvatia.share.R.id.iv_poster_channle_icon)
        val name = item.findViewById<TextView>(com.ixvatia.share.R.id.tv_poster_channle_name)
        val channelConfig = runCatching {
            NotificationChannelFactory.createChannel(activity, info.channel.orEmpty()).getChannelConfig()
        }.getOrNull()
        name.text = info.displayName ?: channelConfig?.title.orEmpty()
        // A result of 0 means no drawable of that name was found, so the layout's own icon is left
        // in place.
        val iconRes = ResourceUtils.getResId(context, channelConfig?.icon, "drawable")
        if (iconRes != 0) icon.setImageResource(iconRes)
    }

    fun dialogActivity(): Activity = activity

    /**
     * Shares through [channel] what [type] names: "image" (the page's image, or the preview
     * captured), "webImage" (a capture of the page at the channel's link), "text", or else the
     * link with its title and content.
     */
    fun shareToChannel(channel: String?, type: String?, info: ShareChannelInfo?) {
        // An unknown channel ends the share at once. The listener gets the error under the raw
        // channel name, and pendingChannel keeps whatever it held before.
        val shareChannel = try {
            NotificationChannelFactory.createChannel(activity, channel.orEmpty())
        } catch (e: ShareException) {
            shareListener.onError(channel, e)
            o()
            return
        }
        pendingChannel = shareChannel
        val title = shareConfig?.title.orEmpty()
        val content = shareConfig?.content.orEmpty()
        // The channel's own link wins over the page url. With neither, the link is an empty
        // string.
        val link = info?.link ?: shareConfig?.url.orEmpty()
        when (type) {
            TYPE_IMAGE -> {
                val param = ShareParamImage(title, content, link)
                val imageShare = shareConfig?.image
                // With no image at all, the image param goes out at once with only title, content
                // and link. Otherwise a missing bitmap is made from the drawable, and stays null
                // if the drawable is null too. The share is then posted to the view's message
                // queue through ShareImageRunnable.
                if (imageShare == null) {
                    shareNow(shareChannel, param)
                    return
                }
                if (imageShare.bitmap == null) {
                    imageShare.bitmap = imageShare.drawable?.toBitmap()
                }
                post(ShareImageRunnable(this, imageShare, this, param, imageLayout))
            }

            // Nothing is shared here. The capture itself starts only when updateState moves to
            // ImageGenerate.
            TYPE_WEB_IMAGE -> captureWebPage(link)
            // The text field is set to the content, so an empty content gives an empty text.
            TYPE_TEXT -> shareNow(shareChannel, ShareParamText(title, content, link).apply { text = content })
            else -> {
                // A link share carries the page's image URL as its thumbnail when one was given.
                val param = ShareParamWebPage(title, content, link)
                shareConfig?.image?.imageUrl?.let { param.thumb = ShareImage(it) }
                shareNow(shareChannel, param)
            }
        }
    }

    /**
     * Shares with the caller's listener. A ShareException is reported under the channel's name,
     * and o() runs in finally whether the share returned or threw.
     */
    private fun shareNow(channel: ShareParam, param: BaseShareParam) {
        try {
            channel.share(param, shareListener)
        } catch (e: ShareException) {
            shareListener.onError(channel.channel, e)
        } finally {
            o()
        }
    }

    /**
     * Saves the image into the cache and shares it through the channel picked; called off the
     * main thread.
     */
    suspend fun saveAndShareImage(bitmap: Bitmap, param: ShareParamImage) {
        SaveBitmapToCacheCoroutine.saveBitmapToCache(param, bitmap, this)
        // Only a page capture replaces the companion cache, so sharing the page's own picture
        // never overwrites it.
        if (step == ShareStep.ImageGenerate) cachedBitmap = bitmap
        // The share runs on the main thread. The stored channel is reset before it is reused, and
        // a null pendingChannel skips the share entirely.
        withContext(Dispatchers.Main) {
            val channel = pendingChannel ?: return@withContext
            channel.reset()
            shareNow(channel, param)
        }
    }

    /** Loads the page off screen; once it has laid out, the ImageGenerate step captures it. */
    private fun captureWebPage(url: String) {
        val webView = YWebView(activity)
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        webView.webViewCallback = CaptureWebViewClient(Ref.IntRef(), Ref.ObjectRef<Job?>(), this)
        captureWebView = webView
        // Each call makes a new off-screen page. A URL different from the last capture clears the
        // cached bitmap, while the same URL keeps it, so getCachedBitmap can still return it.
        if (capturedUrl != url) {
            capturedUrl = url
            cachedBitmap = null
        }
        app.ui.loading.LoadingDialogManager.show(activity)
        webView.loadUrl(url)
    }

    /**
     * Records the step. Entering ImageGenerate with both a capture page and a pending channel
     * launches the capture on the main thread in the view's lifecycle scope. The image param is
     * built from the page's title, content and url, not from the channel's link.
     */
    fun updateState(state: ShareStep) {
        step = state
        if (state == ShareStep.ImageGenerate) {
            val webView = captureWebView ?: return
            val channel = pendingChannel ?: return
            val param = ShareParamImage(shareConfig?.title.orEmpty(), shareConfig?.content.orEmpty(), shareConfig?.url)
            lifecycleScope.launch(Dispatchers.Main) {
                CaptureWebViewBitmapCoroutine.captureWebViewBitmap(webView, param, channel, this@CommonBottomShareDialog)
            }
        }
    }

    /** Opens the page where the share image is made. */
    fun openGenerateUrl(url: String?) {
        // A null or empty url opens nothing, but o() still runs.
        if (!url.isNullOrEmpty()) {
            AppRouter.navigate(activity, url)
        }
        o()
    }

    /** The page to capture failed its certificate check: nothing is shared. */
    fun onSslFailed() {
        // Hides the loading shown by captureWebPage, toasts the failure, and reports a
        // ShareException under the pending channel's name.
        app.ui.loading.LoadingDialogManager.dismiss()
        Toasts.showShort(StringUtils.getString(R.string.common_image_generate_failed))
        shareListener.onError(pendingChannel?.channel, ShareException("ssl error"))
        o()
    }

    /**
     * Destroys the capture page together with the dialog. The companion's cached bitmap and URL
     * are kept.
     */
    override fun onDismiss() {
        super.onDismiss()
        captureWebView?.destroy()
        captureWebView = null
    }

    /**
     * Type values matched in onCreate (generate) and shareToChannel (image, webImage, text). Any
     * other type shares the link.
     */
    companion object {
        const val TYPE_IMAGE = "image"
        const val TYPE_WEB_IMAGE = "webImage"
        const val TYPE_TEXT = "text"
        const val TYPE_GENERATE = "generate"

        /** The last page capture shared, reused while the same page is shared again. */
        private var cachedBitmap: Bitmap? = null
        /**
         * The URL whose capture is held in cachedBitmap. captureWebPage compares against it to
         * decide whether the cache still applies.
         */
        private var capturedUrl: String? = null

        /**
         * Returns null once the bitmap has been recycled, but leaves the reference itself in
         * place.
         */
        fun getCachedBitmap(): Bitmap? = cachedBitmap?.takeUnless { it.isRecycled }

        /**
         * Builds the dialog, shows it through XPopup in the given theme, and returns it so the
         * caller can keep a reference.
         */
        fun show(
            activity: Activity,
            channels: List<ShareChannelInfo>,
            shareConfig: ShareConfig?,
            isDarkTheme: Boolean,
            callBack: ShareListener,
        ): CommonBottomShareDialog {
            val dialog = CommonBottomShareDialog(activity, channels, shareConfig, callBack)
            XPopup.Builder(activity)
                .isDarkTheme(isDarkTheme)
                .asCustom(dialog)
                .show()
            return dialog
        }
    }
}
