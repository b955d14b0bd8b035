/*
 * Popup callback for the conversation delete dialog that sends a delete-dialog click event from
 * two hooks, each with the fragment's conversation id, Page.chat, the refer page and false as the
 * flag.
 */
package com.ixvatia.chat.ui.chat.v1

import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.chat.analytics.ChatPageTracker
import com.ixvatia.model.Page
import popup.SimplePopupCallback

internal class ChatPopupShowCallback(private val fragment: ChatFragment) : SimplePopupCallback() {
    override fun e(popupView: BasePopupView?) {
        super.e(popupView)
        ChatPageTracker.trackConversationDeleteDialogClick(fragment.conversationId, false, Page.chat, fragment.referPage)
    }

    override fun h(popupView: BasePopupView?): Boolean {
        // This hook tracks with no condition and always returns false.
        ChatPageTracker.trackConversationDeleteDialogClick(fragment.conversationId, false, Page.chat, fragment.referPage)
        return false
    }
}
