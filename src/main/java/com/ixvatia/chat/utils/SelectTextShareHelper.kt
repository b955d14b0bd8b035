/*
 * Turns a text selection from a chat into a shareable picture card. shareSelectText fetches the
 * session's share URL, builds a QR code from it and inflates the card layout off-screen. It
 * highlights the selection, then measures, lays out and captures the card as a bitmap. saveOrShare
 * passes that bitmap to the bottom share dialog along with a ShareCallbackWrapper. The wrapper
 * shows result toasts and reports the share to analytics. A loading dialog stays up from the start
 * of the fetch until the share dialog is opened or the flow stops.
 */
package com.ixvatia.chat.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvatia.common.view.CommonBottomShareDialog
import com.ixvatia.common.view.jsbridge.systembridge.ImageShare
import com.ixvatia.common.view.jsbridge.systembridge.ShareChannelInfo
import com.ixvatia.common.view.jsbridge.systembridge.ShareConfig
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.chat.analytics.ChatAnalytics
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.repository.SessionRepositoryImpl
import com.ixvatia.chat.databinding.ViewChatSelectTextShareBinding
import com.ixvatia.common.R
import com.ixvatia.common.extfun.showErrorToast
import com.ixvatia.common.extfun.showToastMsg
import com.ixvatia.common.utils.QrCodeGenerator
import com.ixvatia.common.utils.ViewBitmapCapture
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.share.R as ShareR
import com.ixvatia.utils.NoOpProxies
import app.ui.resources.DimenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.loading.LoadingDialogManager
import share.SharePlatform
import app.notification.ShareListener
import share.error.ShareException
import toast.Toasts
import java.lang.reflect.Proxy

/**
 * Holds no state, so one instance can serve any number of shares; the callback keeps a reference
 * to it only to call channelName.
 */
class SelectTextShareHelper {

    suspend fun shareSelectText(
        sessionId: String,
        activity: Activity,
        selectPreText: String,
        selectText: String,
        selectAfterText: String,
        analytics: ChatAnalytics?,
        chatItem: ChatItem
    ) {
        // Every exit below dismisses this dialog through the finally block: early returns, the end
        // of the method, cancellation and errors.
        LoadingDialogManager.show()
        try {
        // url is set only on a successful response whose body reports success; every other outcome
        // leaves it empty after a toast.
        var url = ""
        when (val result = SessionRepositoryImpl.getShareSessionInfo(sessionId)) {
            is ApiResult.Success -> {
                if (result.body.isSuc()) {
                    url = result.body.data.shareUrl
                } else {
                    // A server-supplied message is shown together with its code; without one, the
                    // generic network error text is used.
                    if (!result.body.msg.isNullOrEmpty()) {
                        showErrorToast(result.body.msg, result.body.code)
                    } else {
                        showToastMsg(StringUtils.getString(R.string.network_err_msg))
                    }
                }
            }

            else -> {
                showToastMsg(StringUtils.getString(R.string.network_err_msg))
            }
        }
        // An empty URL ends the flow here with no card, and the finally block still closes the
        // loading dialog.
        if (url.isEmpty()) {
            return
        }
        // withContext suspends until the block finishes, so this holds the finished QR bitmap,
        // sized dpToPx(50) pixels, rather than a pending result.
        val qrBitmapDeferred = withContext(Dispatchers.IO) {
            QrCodeGenerator.createQrBitmap(
                url,
                DimenUtils.dpToPx(50)
            )
        }
        val binding = ViewChatSelectTextShareBinding.inflate(activity.layoutInflater)
        binding.ivQrCode.setImageBitmap(qrBitmapDeferred)
        binding.tvFullText.text = StringUtils.getString(R.string.chat_share_view_full_text)
        bindSelectText(binding.tvContent, binding, selectPreText, selectText, selectAfterText)

        // The inflated card is never attached to a window, so it must be measured and laid out by
        // hand before capture. The width is fixed at 331dp, and the height is unspecified so the
        // content decides it; without the layout call the view would keep zero bounds.
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(DimenUtils.dpToPx(331), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        binding.root.layout(
            0,
            0,
            binding.root.measuredWidth,
            binding.root.measuredHeight
        )
        val bitmap = withContext(Dispatchers.IO) {
            ViewBitmapCapture.captureViewOnMainThread(binding.root)
        }
        // A null capture ends the flow silently, with no toast.
        if (bitmap == null) {
            return
        }
        saveOrShare(
            activity,
            bitmap,
            analytics,
            chatItem,
            ShareChannel.sharepicture
        )
        } finally {
            LoadingDialogManager.dismiss()
        }
    }

    /** The selection ([selectText]) between the text before and after it, marked bold and dark. */
    fun bindSelectText(
        textView: TextView,
        binding: ViewChatSelectTextShareBinding,
        selectPreText: String,
        selectText: String,
        selectAfterText: String
    ) {
        // The highlight spans covers exactly the selection. For example, with pre-text "ab" and
        // selection "cd", start is 2 and the spans cover 2 to 4.
        val text = SpannableStringBuilder(selectPreText)
        val start = text.length
        text.append(selectText)
        val color = ContextCompat.getColor(binding.root.context, R.color.color_black_normal)
        text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(StyleSpan(Typeface.BOLD), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The after-text is appended once the spans are set. Because the spans are exclusive at
        // both ends, text added at their end does not take on the bold or colour.
        textView.text = text.append(selectAfterText)
    }

    /** Offers [bitmap] on the share sheet's picture channels (WeChat, moments, save, system). */
    fun saveOrShare(activity: Activity, bitmap: Bitmap, analytics: ChatAnalytics?, chatItem: ChatItem, channel: ShareChannel) {
        // The same bitmap is supplied both directly and wrapped as a drawable for the dialog's
        // image share.
        val image = ImageShare(shareOriginalBitmap = true).also {
            it.bitmap = bitmap
            it.drawable = BitmapDrawable(activity.resources, bitmap)
        }
        // Each of the four platforms is offered as an image-type channel.
        val channels = listOf(SharePlatform.WECHAT_FRIEND, SharePlatform.WECHAT_MOMENTS, SharePlatform.SAVE_IMAGE, SharePlatform.SYSTEM_SHARE)
            .map { ShareChannelInfo(channel = it, type = CommonBottomShareDialog.TYPE_IMAGE) }
        CommonBottomShareDialog.show(activity, channels, ShareConfig(image = image), false, ShareCallbackWrapper(analytics, chatItem, channel, this))
    }

    /** The share platform ([SharePlatform]) a share went to, as the analytics name it. */
    fun channelName(platform: String?): String = platform.orEmpty()

    /**
     * Callback wrapper
     */
    class ShareCallbackWrapper(
        private val analytics: ChatAnalytics?,
        private val chatItem: ChatItem,
        private val channel: ShareChannel,
        private val helper: SelectTextShareHelper
    ) : ShareListener {
        // Proxy: defaults for unimplemented methods.
        private val delegate: ShareListener = Proxy.newProxyInstance(
            ShareListener::class.java.classLoader,
            arrayOf(ShareListener::class.java),
            NoOpProxies.getHandler()
        ) as ShareListener


        // The toast is chosen by the platform identifier s; a platform matching none of the three
        // checks shows no toast.
        override fun onSuccess(s: String?) {
            when {
                SharePlatform.isCopyLink(s) -> {
                    // The text is skipped when it is blank or reads "null" in any letter case,
                    // such as "NULL".
                    StringUtils.getString(ShareR.string.share_sdk_share_copy).takeUnless { it.isNullOrBlank() }?.let {
                        if (!it.toString().lowercase().equals("null")) {
                            Toasts.showShort(it)
                        }
                    }
                }

                // Save image
                SharePlatform.isSaveImage(s) -> {
                    StringUtils.getString(R.string.common_save_successful).takeUnless { it.isNullOrBlank() }
                        ?.let {
                            if (!it.toString().lowercase().equals("null")) {
                                Toasts.showShort(it)
                            }
                        }
                }

                // WeChat
                SharePlatform.isWechatFriend(s) || SharePlatform.isWechatMoments(s) -> {
                    StringUtils.getString(ShareR.string.share_sdk_weixin_share_suc).takeUnless { it.isNullOrBlank() }
                        ?.let {
                            if (!it.toString().lowercase().equals("null")) {
                                Toasts.showShort(it)
                            }
                        }
                }
            }
        }

        // Only the exception's message is shown; a null exception, a blank message or the text
        // "null" produces no toast.
        override fun onError(s: String?, d: ShareException?) {
            d?.message?.takeUnless { it.isNullOrBlank() }?.let {
                if (!it.toString().lowercase().equals("null")) {
                    Toasts.showShort(it)
                }
            }
        }

        // Tracking happens in onStart rather than onSuccess, with the fixed channel name and the
        // platform from channelName.
        override fun onStart(s: String?) {
            analytics?.trackShare(
                chatItem,
                channel.name,
                helper.channelName(s)
            )
        }

        // Forwarded unchanged to the proxy, as are onLoadind, onInterrupt and onCancel below.
        override fun onloaded(s: String?) {
            delegate.onloaded(s)
        }

        override fun onLoadind(s: String?) {
            delegate.onLoadind(s)
        }

        override fun onInterrupt(s: String?) {
            delegate.onInterrupt(s)
        }

        override fun onCancel(s: String?) {
            delegate.onCancel(s)
        }
    }

}
