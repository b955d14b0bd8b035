/*
 * Throttled listener that asks the fragment to save the image, at most once per 600 ms.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class ThrottledSaveClickListener(
    private val targetView: android.view.View,
    private val fragment: ChatFragment
) : View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        val lastClickTime = targetView.getTag(R.id.id_tag_click)?.toString()?.toLong()
        // This guard keeps a quick double tap from starting two saves.
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime > 600) {
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            fragment.saveImage()
        }
    }
}
