/*
 * Throttled click handler that closes TTS: it stops the player with stop(false), hides the TTS
 * popup layout and reports a close event.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import androidx.core.view.isGone
import com.ixvatia.base.R
import com.ixvatia.chat.analytics.TtsAnalytics

internal class TtsCloseClickListener(private val anchor: View, private val fragment: ChatFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // ignore repeated clicks within 600 ms
        val lastClickTime = anchor.getTag(R.id.id_tag_click)
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
            anchor.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            fragment.ttsPlayer.stop(false)
            // Unlike stop and cancel, close hides the popup right away instead of leaving it on
            // screen.
            fragment.ttsBinding.ttsPopLayout.isGone = true
            TtsAnalytics.trackTtsClose()
        }
    }
}
