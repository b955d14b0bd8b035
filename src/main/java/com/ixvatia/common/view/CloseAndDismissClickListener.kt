/*
 * Debounced close click that reports an empty-reason cancel to the dialog's share listener and
 * then calls o() on the dialog.
 */
package com.ixvatia.common.view

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class CloseAndDismissClickListener(
    private val targetView: View,
    private val dialog: CommonBottomShareDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        val lastClickState = targetView.getTag(R.id.id_tag_click)
        // Ignore clicks within 600 ms of the previous one
        if (lastClickState == null ||
            (SystemClock.elapsedRealtime() - lastClickState.toString()
                .toLong()) > 600
        ) {
            // The timestamp is kept on targetView, so every listener using this tag on that view
            // shares one 600 ms window.
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            dialog.shareListener.onCancel("")
            dialog.o()
        }
    }
}
