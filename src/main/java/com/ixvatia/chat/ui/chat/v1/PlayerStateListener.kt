/*
 * Ties the ExoPlayerView's visibility to playback. The view is shown once the player is ready, and
 * it is hidden again on completion or on any error.
 */
package com.ixvatia.chat.ui.chat.v1

import android.view.View
import com.ixvatia.chat.widget.ExoPlayerView

class PlayerStateListener(
    private val playerView: ExoPlayerView,
    private val fragment: ChatFragment
) : ExoPlayerView.PlayerListener {

    override fun onReady() {
        playerView.visibility = View.VISIBLE
        // Mute is worked out again on each ready event, so a sound setting changed between clips
        // applies to the next one.
        playerView.isMuted = !ChatFragment.getAudioController(fragment).isSoundEnabled()
    }

    override fun onComplete() {
        playerView.visibility = View.GONE
    }

    override fun onError(error: Exception) {
        playerView.visibility = View.GONE
    }
}
