/*
 * Debounced click that asks the dialog to open the URL carried by the ImageGenerateShare, at most
 * once per 600 ms window kept in targetView's click tag.
 */
package com.ixvatia.common.view

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.common.view.jsbridge.systembridge.ImageGenerateShare

class GenerateShareClickListener(
    private val targetView: View,
    private val dialog: CommonBottomShareDialog,
    private val share: ImageGenerateShare
) : View.OnClickListener {
    override fun onClick(view: View) {
        val lastClickState = targetView.getTag(R.id.id_tag_click)
        // Ignore clicks within 600 ms of the previous one
        if (lastClickState == null ||
            (SystemClock.elapsedRealtime() - lastClickState.toString()
                .toLong()) > 600
        ) {
            // The stamp is written before opening, so an open that throws still blocks repeats for
            // 600 ms.
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            dialog.openGenerateUrl(share.url)
        }
    }
}
