/*
 * Only stamps targetView's click tag with the accepted click time, at most once every 600 ms; no
 * other action follows.
 */
package com.ixvatia.common.view

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class DebounceClickListener(private val targetView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        val lastClickState = targetView.getTag(R.id.id_tag_click)
        // Ignore clicks within 600 ms of the previous one
        if (lastClickState == null ||
            (SystemClock.elapsedRealtime() - lastClickState.toString()
                .toLong()) > 600
        ) {
            // Other listeners sharing this tag on the same view then drop clicks for 600 ms.
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
        }
    }
}
