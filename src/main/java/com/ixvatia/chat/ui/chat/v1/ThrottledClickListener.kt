/*
 * Click handler that passes voice-input clicks on to the fragment. It stores the time of the last
 * accepted click in the anchor's click tag and drops clicks that come within 600 ms of it.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

internal class ThrottledClickListener(private val anchor: View, private val fragment: ChatFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // ignore repeated clicks within 600 ms
        val lastClickTime = anchor.getTag(R.id.id_tag_click)
        // The time is kept on the anchor under a shared tag id, so listeners on the same anchor
        // share one throttle window.
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
            anchor.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            fragment.onVoiceInputClick()
        }
    }
}
