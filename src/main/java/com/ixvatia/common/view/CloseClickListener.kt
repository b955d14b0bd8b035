/*
 * Debounced close click that reports an empty-reason cancel to the dialog's share listener and
 * then calls o() on it.
 */
package com.ixvatia.common.view

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class CloseClickListener(
    private val targetView: View,
    private val dialog: CommonBottomShareDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The tag holds the last accepted elapsedRealtime; for example, with 10000 stored, a click
        // at 10500 is dropped and one at 10601 passes.
        val lastClickState = targetView.getTag(R.id.id_tag_click)
        // Ignore clicks within 600 ms of the previous one
        if (lastClickState == null ||
            (SystemClock.elapsedRealtime() - lastClickState.toString()
                .toLong()) > 600
        ) {
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            dialog.shareListener.onCancel("")
            dialog.o()
        }
    }
}
