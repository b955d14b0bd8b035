/*
 * Debounced click handler that forwards the popup's data and the popup to
 * clickListener.onRenameClick, so a rename row starts the caller's rename flow.
 */
package com.ixvatia.chat.widget

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class RecentSessionEditClickListener<T>(
    private val clickedView: View,
    private val popupView: RecentSessionPopupView<T>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val lastClickTime = clickedView.getTag(R.id.id_tag_click)
        // The accepted time is written to the tag before the call, so a second tap within 600 ms
        // is ignored even when clickListener is null.
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString()
                .toLong() > 600L
        ) {
            clickedView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            popupView.clickListener?.onRenameClick(popupView.data, popupView)
        }
    }
}
