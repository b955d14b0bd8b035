/*
 * Forwards a click to the fragment's delegated-click handler, dropping taps within 600 ms of the
 * last accepted one.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import com.ixvatia.base.R

/**
 * 委托点击监听器
 */
class DelegatingClickListener(
    private val target: android.view.View,
    private val fragment: ChatFragment
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val tag = target.getTag(R.id.id_tag_click)
        // The timestamp lives in the target view's tag, not in v.
        if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
            target.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            fragment.onDelegatedClick()
        }
    }
}
