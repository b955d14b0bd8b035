/*
 * Debounced click handler that passes the answer data, the chat item and a position fixed at
 * construction to the chat view state's answerText handler.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatItem

class AnswerTextClickListener(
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
            // Nothing happens when the chat view state is null, but the click still uses up the
            // 600 ms window because the time is stored first.
            provider.chatViewState?.answerText(
                data,
                context,
                viewHolderPosition
            )
        }
    }
}
