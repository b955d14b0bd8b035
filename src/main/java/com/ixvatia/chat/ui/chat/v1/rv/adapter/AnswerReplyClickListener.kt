/*
 * Debounced click handler that forwards a reply request for the answer data and its chat item to
 * the chat view state, skipping it when that state is null.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatItem

class AnswerReplyClickListener(
    private val tagView: View,
    private val provider: ChatAnswerAdapter,
    private val data: AnswerData,
    private val context: ChatItem,
    private val viewHolderPosition: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            // The position is the value given at construction, not re-read at click time, so it
            // reflects the row as it was when the listener was created.
            provider.chatViewState?.answerReply(
                data,
                context,
                viewHolderPosition
            )
        }
    }
}
