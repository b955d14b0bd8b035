package app.chat.session

import org.json.JSONException

/**
 * Voice playback contract. Most flags default to false, listener accessors to null, and pause,
 * resume, restart, initialize and stream to no-ops, so implementers override only what they
 * support.
 */
interface TtsPlayer {
    val state: TtsState
    val error: TtsError?
    val isReady: Boolean
        get() = false
    val listener: SessionListener?
        get() = null
    val listeners: Set<SessionListener>?
        get() = null
    val text: String?
    val isPlaying: Boolean
    val isBusy: Boolean
        get() = false
    val isDestroyed: Boolean
        get() = false
    val isAvailable: Boolean
        get() = false
    val isInitialized: Boolean
        get() = false
    val voiceId: String?

    fun addListener(callback: SessionListener)
    fun addProgressListener(callback: ChatCallback)

    fun destroy()
    fun pause() {}
    fun restart() {}
    fun resume() {}

    fun removeListener(callback: SessionListener)

    fun setVoiceType(voiceType: String)
    fun setState(newState: TtsState)

    /**
     * By default a call resets and autoplays without interrupting.
     */
    fun start(
        text: String?,
        interrupt: Boolean = false,
        reset: Boolean = true,
        autoPlay: Boolean = true,
    )

    fun stop(clear: Boolean = false)

    fun initialize(voiceType: String, audioId: String?) {}

    /**
     * Implementations may throw JSONException.
     */
    @Throws(JSONException::class)
    fun stream(params: TtsStreamParams) {}
}
