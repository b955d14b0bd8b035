/*
 * Throttled click handler that stops TTS playback with stop(true) and reports a stop-while-loading
 * event, leaving the TTS popup visible.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.chat.analytics.TtsAnalytics

internal class TtsCancelClickListener(private val anchor: View, private val fragment: ChatFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // ignore repeated clicks within 600 ms
        val lastClickTime = anchor.getTag(R.id.id_tag_click)
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
            anchor.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            // This passes true, like the stop button; close passes false and also hides the popup.
            fragment.ttsPlayer.stop(true)
            TtsAnalytics.trackTtsStopLoading()
        }
    }
}
