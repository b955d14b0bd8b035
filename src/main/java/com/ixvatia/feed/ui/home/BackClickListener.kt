/*
 * Sends back presses to the host activity, ignoring any click within 600 ms of the last accepted
 * one; the accepted click's elapsedRealtime is stored as a tag on the view itself.
 */
package com.ixvatia.feed.ui.home

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class BackClickListener(private val view: View, private val fragment: FeedBaseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        val lastClickTime: Any? = view.getTag(R.id.id_tag_click)
        // 600ms 内重复点击忽略
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
            view.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            fragment.getHostActivity().onBackPressed()
        }
    }
}
