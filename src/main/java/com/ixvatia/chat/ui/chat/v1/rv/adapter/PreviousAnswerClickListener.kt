/*
 * Debounced handler that moves the answer data back with pre(). Only when that returns true does
 * it stop the chat renderer and refresh the row at the position given at construction.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.chat.data.chat.AnswerData

class PreviousAnswerClickListener(
    private val tagView: View,
    private val data: AnswerData,
    private val provider: ChatAnswerAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            if (data.pre()) {
                // The renderer is stopped before the row is refreshed. When pre() returns false,
                // neither step runs.
                provider.chatRenderer?.stop(true)
                provider.refreshItem(position)
            }
        }
    }
}
