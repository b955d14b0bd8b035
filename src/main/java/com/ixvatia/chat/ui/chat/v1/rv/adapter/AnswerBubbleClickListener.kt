/*
 * Debounced click handler on an answer bubble. It reports an xbb event when the chat item supports
 * it, then shows the attach popup anchored to the clicked view. The popup gets a new action
 * listener built for the same answer, item, holder and bot on every accepted click.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.ui.chat.view.AnswerBubbleAttachPopup
import com.ixvatia.sse.data.SqOtherBot

class AnswerBubbleClickListener(
    private val tagView: View,
    private val context: ChatItem,
    private val provider: ChatAnswerAdapter,
    private val data: AnswerData,
    private val viewHolder: AItemVH,
    private val bot: SqOtherBot?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())

            if (context.xbbEvent?.supportXbb() == true) {
                provider.analytics?.reportXbb(context.turnId, isXbb = true)
            }
            // The xbb report is already sent even when the adapter has no context and the popup is
            // therefore not shown.
            provider.context?.let {
                AnswerBubbleAttachPopup.show(
                    it,
                    v, data, AnswerBubbleActionListener(provider, data, viewHolder, context, bot)
                )
            }
        }
    }
}
