/*
 * Debounced click handler that asks the chat view state to toggle the answer layout for a question
 * and its answer. It hands over the bottom row, image and text views together as one Triple.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.ruffian.library.widget.RLinearLayout
import com.ixvatia.base.R
import com.ixvatia.chat.data.chat.AnswerData

class ToggleLayoutClickListener(
    private val tagView: View,
    private val provider: ChatAnswerAdapter,
    private val data: AnswerData,
    private val bottomItem: RLinearLayout,
    private val bottomImage: AppCompatImageView,
    private val bottomText: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())


            provider.chatViewState?.let {
                // Both the chat view state and the self question's current item must be present.
                // If either is null, nothing toggles, yet the click has still used up its 600 ms
                // window. The answer item is read with curChatItem() at click time.
                data.selfQuestion?.curChatItem()?.let { question ->

                    it.toggleAnswerLayout(
                        question,
                        data.curChatItem(),
                        Triple(
                            bottomItem,
                            bottomImage,
                            bottomText
                        )
                    )
                }
            }

        }
    }
}
