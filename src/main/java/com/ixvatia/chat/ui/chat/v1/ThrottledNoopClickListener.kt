/*
 * Records each accepted click time on targetView under the shared click tag. Clicks within 600 ms
 * are dropped, and no other action is performed.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class ThrottledNoopClickListener(
    private val targetView: android.view.View
) : View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        val lastClickTime = targetView.getTag(R.id.id_tag_click)?.toString()?.toLong()
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime > 600) {
            // Only accepted clicks update the tag, so a burst of taps is measured from its first
            // tap.
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
        }
    }
}
