/*
 * A bottom popup offering four ways to share one link: two WeChat targets, copying the link, and
 * the system share chooser. onCreate wires each button through channel, which either asks the
 * listener first or shares the constructor URL directly. The listener's onShare gets a result
 * callback; calling it with a URL, or with null to keep the original, runs share. share dismisses
 * the popup, builds the text, then copies or launches an intent, and reports onSuccess only when
 * that step did not fail.
 */
package com.ixvatia.chat.share

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ClipboardUtils
import com.ixvatia.common.R
import com.ixvatia.wanyu.analytics.data.ShareActionName
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import app.util2.ToastUtils2
import share.SharePlatform

/**
 * Shares a link: WeChat friends or moments (through WeChat's share screen), copy link, or the
 * system share sheet. Before sharing, the listener sees the channel and hands back the URL to
 * share; after sharing it hears of the success.
 */
@SuppressLint("ViewConstructor")
class ShareUrlPop(
    context: Context,
    private val url: String,
    private val title: String,
    private val content: String,
    private val listener: ShareCallbackListener?,
) : BottomPopupView(context) {

    /**
     * onShare may substitute the URL through result, or never call result, in which case nothing
     * is shared; onSuccess follows a completed share.
     */
    interface ShareCallbackListener {
        fun onShare(
            popView: ShareUrlPop,
            channelName: String,
            action: ShareActionName,
            shareUrl: String,
            result: (String?) -> Unit
        )

        fun onSuccess(channelName: String)
    }

    override fun getImplLayoutId(): Int = R.layout.layout_common_bottom_share_popup

    override fun onCreate() {
        super.onCreate()
        channel(R.id.share_url_wechat, SharePlatform.WECHAT_FRIEND, ShareActionName.wechat)
        channel(R.id.share_url_moments, SharePlatform.WECHAT_MOMENTS, ShareActionName.friend_circle)
        channel(R.id.share_url_copy_link, SharePlatform.COPY_LINK, ShareActionName.copy_link)
        // SYSTEM_SHARE is this class's own constant rather than a SharePlatform value, so this
        // button reaches the else branch of share.
        channel(R.id.share_url_system, SYSTEM_SHARE, ShareActionName.system_share)
        findViewById<android.view.View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    private fun channel(viewId: Int, channelName: String, action: ShareActionName) {
        findViewById<android.view.View>(viewId).setOnClickListener {
            // A null from the listener falls back to the constructor url: result(null) shares url,
            // while result(other) shares other instead.
            val share = { shareUrl: String? -> share(channelName, shareUrl ?: url) }
            if (listener != null) {
                listener.onShare(this, channelName, action, url, share)
            } else {
                // Without a listener the link is shared at once, and the onSuccess call in share
                // does nothing.
                share(url)
            }
        }
    }

    private fun share(channelName: String, shareUrl: String) {
        // Dismissed before sharing, so the popup closes even when the chosen app cannot be
        // started.
        dismiss()
        // Blank parts are dropped before joining: title "T", content of only spaces and URL u give
        // "T\nu".
        val text = listOf(title, content, shareUrl).filter { it.isNotBlank() }.joinToString("\n")
        val shared = when (channelName) {
            SharePlatform.COPY_LINK -> {
                // The copy channel puts only the URL on the clipboard, not the title or content,
                // and this branch counts as shared without any check.
                ClipboardUtils.copyText(shareUrl)
                ToastUtils2.show(context, R.string.chat_share_url_copied)
                true
            }

            // Both WeChat targets send the same intent to the same package; the intent itself does
            // not tell friends from moments.
            SharePlatform.WECHAT_FRIEND, SharePlatform.WECHAT_MOMENTS -> send(text, WECHAT_PACKAGE)
            else -> send(text, null)
        }
        // For the intent channels, success means startActivity did not throw, not that the user
        // finished sharing.
        if (shared) listener?.onSuccess(channelName)
    }

    /** The send screen of [packageName], or the system chooser when it is null. */
    private fun send(text: String, packageName: String?): Boolean {
        // EXTRA_TEXT carries the full joined text, while the subject is only the title.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        return try {
            if (packageName != null) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity.
                context.startActivity(intent.setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else {
                context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            true
        } catch (e: ActivityNotFoundException) {
            // The same no-WeChat message is shown whether the targeted package or the chooser
            // failed to start.
            ToastUtils2.show(context, R.string.chat_share_url_no_wechat)
            false
        }
    }

    /** Opens the popup for a link. */
    class Factory {
        /**
         * Builds the popup through XPopup and shows it, returning the shown view so the caller can
         * dismiss it later.
         */
        fun show(
            context: Context,
            url: String,
            title: String,
            content: String,
            listener: ShareCallbackListener? = null,
        ): BasePopupView = XPopup.Builder(context)
            .asCustom(ShareUrlPop(context, url, title, content, listener))
            .show()
    }

    companion object {
        const val SYSTEM_SHARE = "systemshare"
        private const val WECHAT_PACKAGE = "com.tencent.mm"

        val factory = Factory()

        /**
         * Convenience entry that goes through the shared factory instance.
         */
        fun show(
            context: Context,
            url: String,
            title: String,
            content: String,
            listener: ShareCallbackListener? = null,
        ): BasePopupView = factory.show(context, url, title, content, listener)
    }
}
