/*
 * Builds the sheet in code as a vertical column: one row for each pair in channels, then a
 * share-image row. Every row calls the listener's onShareAction, passing the action's enum name as
 * the channel name, and acts only in the callback it gets back. When that callback brings null
 * share data, nothing happens and the sheet stays open. A finished share or image hand-off
 * dismisses the sheet.
 */
package com.ixvatia.chat.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BottomPopupView
import com.ixvatia.chat.R
import com.ixvatia.chat.data.model.session.SessionShareData
import com.ixvatia.wanyu.analytics.data.ShareActionName
import app.ui.resources.DimenUtils
import toast.Toasts

/**
 * The share sheet of a conversation (from the list or the chat page). Choosing a channel asks the
 * [listener] for the share data (core/share/chat) and the share text, then shares through the
 * channel: the link to the clipboard, or the text and link to the system share sheet. When the
 * server made a share image, "share image" hands its url to the listener.
 */
class RecentSessionSharePopupView(
    private val activity: FragmentActivity,
    private val isChatPage: Boolean = false,
    private val listener: ShareListener
) : BottomPopupView(activity) {

    interface ShareListener {
        fun onShareImage(shareImageUrl: String)

        fun onShareAction(
            popView: RecentSessionSharePopupView,
            channelName: String,
            action: ShareActionName,
            result: (SessionShareData?, Pair<String, String>?) -> Unit
        )
    }

    /**
     * The list order is the row order on the sheet. Each pair added here gets a row, and share()
     * handles any action other than copy_link as a system share.
     */
    private val channels = listOf(
        ShareActionName.copy_link to R.string.chat_recent_session_share_copy_link,
        ShareActionName.system_share to R.string.chat_recent_session_share_system
    )

    override fun onCreateImplView(): View {
        val column = LinearLayout(activity)
        column.orientation = LinearLayout.VERTICAL
        column.setBackgroundColor(activity.getColor(R.color.chat_bot_list_normal_item_bg))
        channels.forEach { (action, label) ->
            column.addView(row(activity.getString(label)) { share(action) })
        }
        // The image row is kept out of channels because it asks for system_share data but ends in
        // onShareImage instead of a copy or an intent.
        column.addView(row(activity.getString(R.string.chat_recent_session_share_image)) { shareImage() })
        return column
    }

    /**
     * Each row is at least 52 dp tall, with 20 dp padding on both sides, and the whole row is the
     * tap target.
     */
    private fun row(text: String, onClick: () -> Unit): TextView = TextView(activity).apply {
        this.text = text
        gravity = Gravity.CENTER_VERTICAL
        minHeight = DimenUtils.dpToPx(52)
        setPadding(DimenUtils.dpToPx(20), 0, DimenUtils.dpToPx(20), 0)
        setTextColor(activity.getColor(R.color.sidebar_text))
        setOnClickListener { onClick() }
    }

    private fun share(action: ShareActionName) {
        listener.onShareAction(this, action.name, action) { data, text ->
            if (data == null) return@onShareAction
            when (action) {
                ShareActionName.copy_link -> {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip's label is the first part of the share text, or empty when the
                    // listener gave no text, and only the url is copied.
                    clipboard.setPrimaryClip(ClipData.newPlainText(text?.first ?: "", data.shareUrl))
                    Toasts.showShort(activity.getString(R.string.chat_recent_session_share_copied))
                }
                else -> {
                    // Keeps the first text part, the second text part and the url that are present
                    // and not blank, one per line. For example, ("A", " ", "U") gives "A\nU".
                    val body = listOfNotNull(text?.first, text?.second, data.shareUrl)
                        .filter { it.isNotBlank() }.joinToString("\n")
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, body)
                    activity.startActivity(Intent.createChooser(send, null))
                }
            }
            dismiss()
        }
    }

    private fun shareImage() {
        listener.onShareAction(this, ShareActionName.system_share.name, ShareActionName.system_share) { data, _ ->
            if (data == null) return@onShareAction
            if (data.checkGenerateImageSuc()) {
                listener.onShareImage(data.shareImageUrl)
                dismiss()
            } else {
                // When image generation failed, the sheet stays open, and a missing or blank
                // message shows no toast at all.
                data.generateImageFailMsg?.takeIf { it.isNotBlank() }?.let { Toasts.showShort(it) }
            }
        }
    }
}
