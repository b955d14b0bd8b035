/*
 * Throttled listener that calls ChatFragment.toggleInputBar with false, accepting at most one
 * click per 600 ms.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class ThrottledInputToggleClickListener(
    private val targetView: android.view.View,
    private val fragment: ChatFragment
) : View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        val lastClickTime = targetView.getTag(R.id.id_tag_click)?.toString()?.toLong()
        // A click exactly 600 ms after the last accepted one is still dropped, because the check
        // requires more than 600.
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime > 600) {
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            ChatFragment.toggleInputBar(fragment, false)
        }
    }
}
