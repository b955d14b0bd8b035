/*
 * Debounced handler that closes the popup through o(), which also reports false to
 * onChangeCallback, and then runs onDismissCallback if one was set.
 */
package com.ixvatia.chat.widget

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class RecentSessionDismissClickListener(
    private val clickedView: View,
    private val popupView: RecentSessionPopupView<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val lastClickTime = clickedView.getTag(R.id.id_tag_click)
        // Only taps more than 600 ms apart are handled, measured against the time stored in this
        // view's tag; exactly 600 ms is still dropped.
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString()
                .toLong() > 600L
        ) {
            clickedView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            // 关闭整个弹框
            popupView.o()
            popupView.onDismissCallback?.invoke()
        }
    }
}
