package com.ixvatia.chat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ixvatia.chat.R

/**
 * The read-aloud pop's play/pause button: it shows the state reading is in, and its word is what a
 * click does next.
 */
class ChatTtsStateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class State(val icon: Int, val word: Int) {
        PLAYING(R.drawable.chat_tts_state_playing, R.string.chat_tts_pause),
        PAUSED(R.drawable.chat_tts_state_paused, R.string.chat_tts_play)
    }

    init {
        setState(State.PLAYING)
    }

    fun setState(state: State) {
        setImageResource(state.icon)
        contentDescription = context.getString(state.word)
    }
}
