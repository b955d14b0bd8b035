/*
 * Throttled toggle for the TTS play button that picks one of three actions from the player's
 * state. A paused player is resumed and a playing one is paused, and in each case the state icon
 * is updated and an analytics event is sent. Any other state restarts playback.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.chat.analytics.TtsAnalytics
import com.ixvatia.chat.widget.ChatTtsStateImageView
import app.chat.session.TtsState

internal class TtsPlayPauseClickListener(private val anchor: View, private val fragment: ChatFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // ignore repeated clicks within 600 ms
        val lastClickTime = anchor.getTag(R.id.id_tag_click)
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
            anchor.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            // The PlayPause state is checked before isPlaying, so a paused player always takes the
            // resume branch.
            if (fragment.ttsPlayer.getState() == TtsState.PlayPause) {
                // The icon is switched to PLAYING before resume is called on the player.
                fragment.ttsBinding.ttsStateImageView.setState(ChatTtsStateImageView.State.PLAYING)
                fragment.ttsPlayer.resume()
                TtsAnalytics.trackTtsResume()
            } else if (fragment.ttsPlayer.isPlaying()) {
                fragment.ttsBinding.ttsStateImageView.setState(ChatTtsStateImageView.State.PAUSED)
                fragment.ttsPlayer.pause()
                TtsAnalytics.trackTtsPause()
            } else {
                // Restart covers any state that is neither paused nor playing, and it changes
                // neither the icon nor analytics here.
                fragment.ttsPlayer.restart()
            }
        }
    }
}
