/*
 * Handles the session share popup for the chat fragment. Image shares open ShareChatImageActivity
 * through the fragment's result launcher, passing the image URL and using no transition. Channel
 * actions are tracked first and then forwarded to the recent-session view model. The view model's
 * reply reaches the popup through ShareQueryPairCallback.
 */
package com.ixvatia.chat.ui.chat.v1

import android.content.Intent
import com.ixvatia.chat.analytics.ChatPageTracker
import com.ixvatia.chat.data.model.session.SessionShareData
import com.ixvatia.chat.ui.share.ShareChatImageActivity
import com.ixvatia.chat.widget.RecentSessionSharePopupView
import com.ixvatia.model.Page
import com.ixvatia.wanyu.analytics.data.ShareActionName

class ShareActionListener(
    private val fragment: ChatFragment
) : RecentSessionSharePopupView.ShareListener {

    override fun onShareImage(shareImageUrl: String) {
        ChatFragment.shareImageLauncher(fragment).launch(Intent(ChatFragment.getHostActivity(fragment), ShareChatImageActivity::class.java).apply {
            // The image URL travels under the extra key "url".
            putExtra("url", shareImageUrl)
        })
        // Passing zero for both animations turns off the enter and exit transitions for this
        // launch.
        ChatFragment.getHostActivity(fragment).overridePendingTransition(0, 0)
    }

    override fun onShareAction(
        popView: RecentSessionSharePopupView,
        channelName: String,
        action: ShareActionName,
        result: (SessionShareData?, Pair<String, String>?) -> Unit
    ) {
        // With no session to share, the caller gets (null, null) at once, and nothing is tracked
        // or requested.
        if (ChatFragment.getShareSession(fragment) == null) {
            result.invoke(null, null)
            return
        }
        // Tracking runs before the share request, so the click is recorded whatever the request's
        // outcome.
        ChatPageTracker.trackConversationSharePanelActionClick(
            fragment.conversationId,
            action,
            Page.chat,
            ChatFragment.getSharePage(fragment)
        )
        ChatFragment.getRecentSessionViewModel(fragment).shareSession(
            ChatFragment.getShareSession(fragment)!!,
            channelName,
            ShareQueryPairCallback(result)
        )
    }
}
