/*
 * Debounced click that asks the dialog to share to the "saveimage" channel with type "image" and
 * no channel info, at most once per 600 ms.
 */
package com.ixvatia.common.view

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class SaveImageClickListener(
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
            // The time comes from elapsedRealtime, so wall-clock changes do not shift the window.
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            dialog.shareToChannel("saveimage", "image", null)
        }
    }
}
