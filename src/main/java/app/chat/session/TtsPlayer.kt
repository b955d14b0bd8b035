/*
 * Defines the contract for a speech player: state and error queries, listener registration, start
 * and stop, voice selection and streaming. Many members have default bodies that return false or
 * null or do nothing, so implementations override only what they support.
 */
package app.chat.session

import org.json.JSONException

interface TtsPlayer {
    fun getState(): TtsState
    fun getError(): TtsError?
    fun isReady(): Boolean = false
    fun getListener(): SessionListener? = null
    fun getListeners(): Set<SessionListener>? = null
    fun getText(): String?
    fun isPlaying(): Boolean
    fun isBusy(): Boolean = false
    fun isDestroyed(): Boolean = false
    fun isAvailable(): Boolean = false
    fun isInitialized(): Boolean = false
    fun getVoiceId(): String?

    fun addListener(callback: SessionListener)
    fun addProgressListener(callback: ChatCallback)

    fun destroy()
    fun pause() {}
    fun restart() {}
    fun resume() {}

    fun removeListener(callback: SessionListener)

    fun setVoiceType(voiceType: String)
    fun setState(newState: TtsState)

    fun start(
        text: String?,
        interrupt: Boolean = false,
        reset: Boolean = true,
        autoPlay: Boolean = true,
    )

    fun stop(clear: Boolean = false)

    fun initialize(voiceType: String, audioId: String?) {}

    @Throws(JSONException::class)
    fun stream(params: TtsStreamParams) {}
}
