package com.ixvatia.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The chat home's background video; it tells its [PlayerListener] how playback goes. */
class ExoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface PlayerListener {
        fun onReady()
        fun onComplete()
        fun onError(error: Exception)
    }

    /** Whether the video plays without sound. */
    var isMuted: Boolean = true
}
