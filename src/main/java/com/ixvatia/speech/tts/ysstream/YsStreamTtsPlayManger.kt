/*
 * Plays text-to-speech audio that arrives as a server-sent event stream, with a fallback to a
 * single audio URL. `stream` opens an `SseTtsClient` and builds a `StreamPcmPlayer` once the
 * stream reports its PCM format, then feeds it each Base64 audio chunk. When the stream finishes
 * without any chunk, the returned full audio URL is played through a fresh `ExoPlayer` instead.
 * Every playback path reports progress through `setState`, which notifies the single
 * `stateListener` and the `listeners` set. `stopPlayback` is the shared teardown for the stream
 * client, the PCM sink and the `ExoPlayer`, and `stream` calls it first so only one request plays
 * at a time.
 */
package com.ixvatia.speech.tts.ysstream

import android.app.Application
import android.util.Base64
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.chat.session.ChatCallback
import app.chat.session.SessionListener
import app.chat.session.TtsError
import app.chat.session.TtsPlayer
import app.chat.session.TtsState
import app.chat.session.TtsStreamParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class YsStreamTtsPlayManger(
    private val app: Application,
    private val baseUrl: String,
    private val cacheEnabled: Boolean = false,
    voiceId: String = ""
) : TtsPlayer {

    private val logTag = "YsStreamTtsMgr"

    // Intentionally a no-op.
    private fun log(message: String) {}

    /**
     * Listeners here are notified by `setState`, removed one at a time by `removeListener`, and
     * dropped all at once by `destroy`; `addListener` sets `stateListener` rather than adding to
     * this set.
     */
    private val listeners: MutableSet<SessionListener> = HashSet()
    private var currentState: TtsState = TtsState.Default
    override fun getState(): TtsState = currentState
    override fun getError(): TtsError = TtsError.ixvatia
    override fun getListeners(): Set<SessionListener> = listeners

    private var callback: ChatCallback? = null
    private var stateListener: SessionListener? = null
    private var requestId: String? = null
    private var streamClient: SseTtsClient? = null
    private var audioSink: StreamPcmPlayer? = null
    private var exoPlayer: ExoPlayer? = null
    /**
     * Records whether any chunk of the current stream reached the sink; it picks the moment to
     * enter `Playing` and which branch `onDone` takes, and `stream` resets it.
     */
    private var hasAudio = false
    private var voiceType: String = voiceId

    override fun initialize(text: String, messageId: String?) {
        super.initialize(text, messageId)
    }

    override fun destroy() {
        log("destroy")
        // The state is left unchanged here because the callbacks and listeners are detached right
        // after.
        stopPlayback(resetState = false)
        callback = null
        stateListener = null
        listeners.clear()
        releaseExoPlayer()
    }

    override fun addListener(callback: SessionListener) { stateListener = callback }
    override fun getText(): String? = requestId

    override fun stream(params: TtsStreamParams) {
        log("startStream conversationId=${params.conversationId} voiceId=${params.voiceId}")
        // Tears down any previous request without resetting to `Default`, so listeners go straight
        // to `Loading` instead of seeing an extra `Default` event first.
        stopPlayback(resetState = false)
        this.requestId = params.text
        this.hasAudio = false

        val sseParams = SseRequestParams(
            conversationId = params.conversationId,
            characterId = params.characterId,
            sentenceIdList = params.sentenceIdList,
            voiceId = params.voiceId,
            turnId = params.turnId,
            text = params.text,
            forceUpdate = params.forceUpdate,
            ttsMode = params.ttsMode,
            isAutoVoice = params.isAutoVoice
        )

        val client = SseTtsClient(baseUrl, cacheEnabled)
        streamClient = client
        setState(TtsState.Loading)
        client.connect(sseParams, callback = object : SseTtsClient.SseTtsCallback {

            override fun onOpened(sampleRate: Int, channels: Int, bitsPerSample: Int, requestId: String) {
                log("onOpened sampleRate=$sampleRate channels=$channels bits=$bitsPerSample requestId=$requestId")
                // The sink is created on the main dispatcher, so `onAudio` can run before
                // `audioSink` is set; chunks arriving in that gap meet a null sink and return
                // early.
                CoroutineScope(Dispatchers.Main).launch {
                    val sink = StreamPcmPlayer(app.applicationContext, cacheEnabled)
                    audioSink = sink
                    sink.initialize(sampleRate, channels, bitsPerSample)
                }
            }

            override fun onAudio(base64Data: String) {
                val bytes = try {
                    Base64.decode(base64Data, Base64.NO_WRAP)
                } catch (e: Exception) {
                    log("onAudio Base64 decode failed: ${e.message}")
                    return
                }
                log("onAudio bytes=${bytes.size}")
                val sink = audioSink ?: return
                sink.write(bytes)
                // Only the first written chunk moves the state to `Playing`; later chunks just
                // write.
                if (!hasAudio) {
                    hasAudio = true
                    // First chunk arrived — transition to Playing
                    CoroutineScope(Dispatchers.Main).launch { setState(TtsState.Playing) }
                }
            }

            override fun onDone(fullAudioUrl: String) {
                log("onDone hadAudio=$hasAudio url=$fullAudioUrl")
                // With streamed audio, the sink drains first and then reports `PlayEnd` followed
                // by `Default`. With no audio, a non-blank URL goes to `ExoPlayer`, and otherwise
                // the state simply returns to `Default`.
                if (hasAudio) {
                    audioSink?.finishStream {
                        setState(TtsState.PlayEnd)
                        setState(TtsState.Default)
                        audioSink?.destroy()
                        audioSink = null
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (fullAudioUrl.isNotBlank()) playDirectUrl(fullAudioUrl)
                        else setState(TtsState.Default)
                    }
                }
                // Clearing the client reference means a later `stopPlayback` does not call
                // `disconnect` on a stream that has already finished.
                streamClient = null
            }

            override fun onError(message: String, jumpUrl: String?) {
                log("onError: $message jumpUrl=$jumpUrl")
                CoroutineScope(Dispatchers.Main).launch {
                    stopPlayback(resetState = true)
                    // The toast is shown unless the callback reports it handled the link; a
                    // missing callback or a `false` result both lead to `failureToast`.
                    if (callback?.shouldHandleLink(message, jumpUrl) != true) {
                        callback?.failureToast(message)
                    }
                }
            }
        })
    }

    override fun stop(active: Boolean) {
        log("stop active=$active")
        stopPlayback(resetState = true)
    }

    private fun playDirectUrl(url: String) {
        log("playDirectUrl $url")
        // Any earlier player is released before building a new one, so at most one `ExoPlayer` is
        // held in `exoPlayer`.
        releaseExoPlayer()
        setState(TtsState.Loading)
        val player = ExoPlayer.Builder(app.applicationContext).build()
        exoPlayer = player
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only `READY` and `ENDED` change the state; `IDLE` and `BUFFERING` leave it at
                // `Loading` or wherever it was.
                when (playbackState) {
                    Player.STATE_READY -> { log("ExoPlayer STATE_READY → playing"); setState(TtsState.Playing) }
                    Player.STATE_ENDED -> {
                        log("ExoPlayer STATE_ENDED")
                        setState(TtsState.PlayEnd)
                        setState(TtsState.Default)
                        releaseExoPlayer()
                    }
                }
            }
            override fun onPlayerError(error: PlaybackException) {
                log("ExoPlayer error: ${error.message}")
                setState(TtsState.Default)
                releaseExoPlayer()
                callback?.failureToast(null)
            }
        })
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        player.play()
    }

    /**
     * `Loading` counts as playing, so a request still waiting for its first chunk reports `true`.
     */
    override fun isPlaying(): Boolean = currentState == TtsState.Playing || currentState == TtsState.Loading
    override fun getListener(): SessionListener? = stateListener
    override fun getVoiceId(): String = voiceType
    override fun isAvailable(): Boolean = currentState == TtsState.Playing || currentState == TtsState.Loading
    override fun isDestroyed(): Boolean = false
    override fun isBusy(): Boolean = super.isBusy()
    override fun isReady(): Boolean = super.isReady()
    override fun start(text: String?, resetId: Boolean, bypassBusyCheck: Boolean, isSwitched: Boolean) {
        log("start() called but this provider uses startStream()")
    }
    override fun pause() {
        log("pause")
        exoPlayer?.pause(); audioSink?.stop(); setState(TtsState.PlayPause)
    }
    override fun restart() { log("restart — not supported") }
    override fun resume() {
        log("resume")
        exoPlayer?.play(); setState(TtsState.Playing)
    }
    override fun addProgressListener(callback: ChatCallback) { this.callback = callback }
    override fun isInitialized(): Boolean = super.isInitialized()

    /**
     * Repeated states are ignored. For example, two first-chunk launches both asking for `Playing`
     * notify only once, while `PlayEnd` followed by `Default` emits two events.
     */
    override fun setState(newState: TtsState) {
        if (currentState != newState) {
            currentState = newState
            log("stateChangeCallback → $currentState")
            // `stateListener` is notified before the set, so the listener registered through
            // `addListener` always hears a change first.
            stateListener?.onEvent(currentState)
            listeners.forEach { it.onEvent(currentState) }
        }
    }

    override fun setVoiceType(voiceType: String) {
        log("setTtsVoiceType $voiceType (will take effect on next startStream)")
        this.voiceType = voiceType
    }

    override fun removeListener(callback: SessionListener) { listeners.remove(callback) }

    /**
     * The stream client is disconnected before the sink is stopped and destroyed. The `ExoPlayer`
     * is only stopped here, not released, so `resume` can still call `play` on it.
     */
    private fun stopPlayback(resetState: Boolean) {
        streamClient?.disconnect(); streamClient = null
        audioSink?.stop(); audioSink?.destroy(); audioSink = null
        exoPlayer?.stop()
        // Callers pass `resetState = false` when they move the state themselves right after, as
        // `stream` does with `Loading`.
        if (resetState && currentState != TtsState.Default) setState(TtsState.Default)
    }

    private fun releaseExoPlayer() {
        // Exceptions from `release` are swallowed, so `exoPlayer` is always cleared even if the
        // release fails.
        try { exoPlayer?.release() } catch (_: Exception) {}
        exoPlayer = null
    }
}
