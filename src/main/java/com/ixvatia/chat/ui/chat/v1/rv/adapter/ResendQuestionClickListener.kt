/*
 * Debounced click handler that asks the chat view state to resend. It passes the given non-null
 * bot, the self question's current item and the chat item.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.sse.data.SqOtherBot

class ResendQuestionClickListener(
    private val tagView: View,
    private val provider: ChatAnswerAdapter,
    private val bot: SqOtherBot,
    private val data: AnswerData,
    private val context: ChatItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            // A null chat view state skips the resend entirely. A missing self question does not
            // skip it; null is passed as the question item instead.
            provider.chatViewState?.let {
                it.resend(
                    bot,
                    data.selfQuestion?.curChatItem(),
                    context
                )
            }
        }
    }
}
