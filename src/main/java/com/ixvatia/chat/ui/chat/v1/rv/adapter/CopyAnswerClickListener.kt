/*
 * Debounced copy handler. It reports a copy of the answer's current chat item, puts the adapter's
 * copy text for this view holder on the clipboard, then shows a copied toast when the adapter has
 * a context.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import com.blankj.utilcode.util.ClipboardUtils
import com.ixvatia.base.R
import com.ixvatia.chat.data.chat.AnswerData
import toast.showToast

class CopyAnswerClickListener(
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

            // The analytics report goes out before the copy. The copy happens even without a
            // context; only the toast is skipped.
            provider.analytics?.reportCopy(data.curChatItem())
            ClipboardUtils.copyText(provider.copyText(viewHolder))
            provider.context?.let {
                it.showToast(com.ixvatia.common.R.string.common_copied)
            }
        }
    }
}
