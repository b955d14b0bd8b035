package com.ixvatia.chat.ui.chat.v1

import androidx.core.view.isGone
import kotlinx.coroutines.delay
import app.chat.session.TtsState

internal class TtsPopHideCoroutine(private val fragment: ChatFragment) {
    suspend operator fun invoke() {
        // hide the popup after 3 s unless playback is running or paused
        delay(3000L)
        if (!fragment.ttsPlayer.isPlaying()) {
            if (fragment.ttsPlayer.getState() != TtsState.PlayPause) {
                fragment.ttsBinding.ttsPopLayout.isGone = true
            }
        }
    }
}
