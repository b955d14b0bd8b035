/*
 * Click handler that opens the fragment's current image URL, then sets the fragment's input mode
 * and reports an image click when chatAnalytics is not null, with repeated clicks throttled.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

internal class ImageClickListener(private val anchor: View, private val fragment: ChatFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // ignore repeated clicks within 600 ms
        val lastClickTime = anchor.getTag(R.id.id_tag_click)
        // The tag holds the elapsedRealtime of the last accepted click and is read back through
        // toString, so with a last click at 10000 ms a click at 10500 is dropped and one at 10601
        // passes.
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
            anchor.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            fragment.apply {
                imageController.openImage(fragment.imageUrl)
                inputMode = 7
                chatAnalytics?.trackClick("image", fragment.imageUrl)
            }
        }
    }
}
