/*
 * Click listener that dismisses the fragment's panel through ChatFragment.dismissPanel. Clicks are
 * throttled to one per 600 ms, measured from the time stored on targetView.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class ThrottledFragmentMethodClickListener(
    private val targetView: android.view.View,
    private val fragment: ChatFragment
) : View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        val lastClickTime = targetView.getTag(R.id.id_tag_click)?.toString()?.toLong()
        // Only accepted clicks update the tag, so the window counts from the last click that
        // actually ran.
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime > 600) {
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            ChatFragment.dismissPanel(fragment)
        }
    }
}
