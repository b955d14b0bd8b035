/*
 * Debounced click handler that opens the sentence view for the answer's current chat item. It uses
 * that item's sentence id and a target the adapter derives from the view holder.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.chat.data.chat.AnswerData

class AnswerSentenceClickListener(
    private val tagView: View,
    private val provider: ChatAnswerAdapter,
    private val data: AnswerData,
    private val viewHolder: AItemVH
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            // The current chat item and the target are both resolved at click time, so the item
            // opened is whichever one is current when the user clicks.
            provider.openSentence(
                data.curChatItem(),
                data.curChatItem().sentenceId,
                provider.sentenceTarget(viewHolder, true)
            )
        }
    }
}
