/*
 * Debounced click handler that forwards an answer action for the bound answer data and chat item
 * to the chat view state, passing the holder's adapter position.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatItem

class AnswerActionClickListener(
    private val tagView: View,
    private val provider: ChatAnswerAdapter,
    private val data: AnswerData,
    private val item: ChatItem,
    private val viewHolder: AItemVH
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            // The position is read at click time rather than captured when bound. It can be
            // RecyclerView.NO_POSITION if the holder is no longer bound, and the call is skipped
            // when the chat view state is null.
            provider.chatViewState?.answerAction(
                data,
                item,
                viewHolder.bindingAdapterPosition
            )
        }
    }
}
