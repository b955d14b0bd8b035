/*
 * Popup callback for the conversation edit-name dialog that keeps the keyboard state in sync and
 * logs dialog clicks. One hook marks the shared keyboard visibility as hidden and hides the soft
 * input. Another hook marks it visible again. Two more hooks send an edit-name click event with
 * the fragment's conversation id, Page.chat, the refer page and false as the flag.
 */
package com.ixvatia.chat.ui.chat.v1

import com.blankj.utilcode.util.KeyboardUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.util.i
import com.ixvatia.chat.analytics.ChatPageTracker
import com.ixvatia.model.Page
import popup.SimplePopupCallback

internal class ChatPopupKeyboardCallback(private val fragment: ChatFragment) : SimplePopupCallback() {
    override fun a(popupView: BasePopupView?) {
        // The visibility flag lives on the ChatFragment companion, so every chat screen sees this
        // change; a null popupView skips only the hide call.
        ChatFragment.keyboardVisibility.setVisible(false)
        popupView?.let { KeyboardUtils.hideSoftInput(it) }
    }

    override fun d(popupView: BasePopupView?) {
        ChatFragment.keyboardVisibility.setVisible(true)
        super.d(popupView)
    }

    override fun e(popupView: BasePopupView?) {
        super.e(popupView)
        ChatPageTracker.trackConversationEditNameDialogClick(fragment.conversationId, false, Page.chat, fragment.referPage)
    }

    override fun h(popupView: BasePopupView?): Boolean {
        // The click is tracked only when i.v returns 0 for the popup's host window, and false is
        // returned in every case.
        if (i.v(popupView?.hostWindow) == 0) {
            ChatPageTracker.trackConversationEditNameDialogClick(fragment.conversationId, false, Page.chat, fragment.referPage)
        }
        return false
    }
}
