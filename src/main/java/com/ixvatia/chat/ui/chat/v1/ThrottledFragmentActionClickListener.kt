/*
 * Click listener that calls ChatFragment.onActionClick at most once per 600 ms. It stores the last
 * accepted click time as a tag on targetView.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class ThrottledFragmentActionClickListener(
    private val targetView: android.view.View,
    private val fragment: ChatFragment
) : View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        val lastClickTime = targetView.getTag(R.id.id_tag_click)?.toString()?.toLong()
        // A click at 10,500 ms after one accepted at 10,000 ms is dropped; a click at 10,601 ms
        // passes.
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime > 600) {
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            ChatFragment.onActionClick(fragment)
        }
    }
}
