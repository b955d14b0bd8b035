/*
 * Throttled handler for the jump-to-latest button. It stops any scroll in progress in the chat
 * list, scrolls to the bottom and hides the history-end button.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class ScrollToBottomClickListener(
    private val targetView: android.view.View,
    private val fragment: ChatFragment
) : View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        val lastClickTime = targetView.getTag(R.id.id_tag_click)?.toString()?.toLong()
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime > 600) {
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            // Stopping the current scroll first keeps an ongoing fling from carrying the list away
            // again after the jump.
            ChatFragment.getBinding(fragment).botChatRv.stopScroll()
            ChatFragment.getBinding(fragment).botChatRv.scrollToBottom(0L)
            ChatFragment.getBinding(fragment).btnHistoryEnd.hide()
        }
    }
}
