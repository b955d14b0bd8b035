/*
 * Plays streamed raw PCM through an AudioTrack in stream mode, holding audio focus and stopping
 * when the audio output changes. initialize builds a fresh track for the given format, requests
 * transient, duckable focus, starts playback and registers an output-change receiver; write then
 * feeds chunks into that track. finishStream polls the play head on a background coroutine until
 * the track stops or the head stays still for about 300 ms, then posts the callback to the main
 * thread. stop halts the track and drops focus and the receiver, while destroy also cancels
 * polling, releases the track and sets a flag that makes initialize and write return early.
 */
package com.ixvatia.speech.tts.ysstream

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import com.ixvatia.speech.tts.AudioOutputChangeReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import java.nio.ByteBuffer

class StreamPcmPlayer(private val context: Context, private val debug: Boolean = false) {

    /**
     * Set only by destroy and never cleared, so one destroy makes later initialize and write calls
     * do nothing.
     */
    private var released = false
    private var audioTrack: AudioTrack? = null
    private val tag = "StreamPcmPlayer"
    private var playbackJob: Job? = null
    private val audioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    /**
     * True only while the last focus request was granted; it guards both requestAudioFocus and
     * abandonAudioFocus so each runs once per hold.
     */
    private var audioFocusHeld = false
    private var outputReceiver: AudioOutputChangeReceiver? = null


    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        handleFocusChange(focusChange)
    }

    /**
     * Any focus value other than these three cases, such as a duckable transient loss, is ignored
     * and playback continues unchanged.
     */
    private fun handleFocusChange(focusChange: Int) {
        when (focusChange) {

            AudioManager.AUDIOFOCUS_GAIN -> {
                log("AudioFocus GAIN")
                audioTrack?.let {
                    if (it.playState == AudioTrack.PLAYSTATE_PAUSED) it.play()
                }
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                log("AudioFocus LOSS → stop")
                // stop leaves the track allocated but stopped, and gives up focus and the output
                // receiver.
                stop()
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                log("AudioFocus LOSS_TRANSIENT → pause")
                // The GAIN branch resumes a track paused here.
                audioTrack?.pause()
            }
        }
    }


    /**
     * released is set before the track is stopped and released, so write and initialize calls made
     * after this return early; cancelling the polling job first keeps a pending finishStream
     * callback from being posted.
     */
    fun destroy() {
        if (debug) {
            log("destroy")
        }
        released = true
        playbackJob?.cancel()
        playbackJob = null
        stop()
        releaseTrack()
    }

    /**
     * With no track the callback runs at once on the caller's thread; otherwise any earlier
     * polling job is cancelled, so only the latest finishStream callback can fire.
     */
    fun finishStream(onCompleted: () -> Unit) {
        val track = audioTrack ?: run {
            onCompleted()
            return
        }

        playbackJob?.cancel()

        playbackJob = CoroutineScope(Dispatchers.Default).launch {
            if (debug) {
                log("finishStream: waiting for playback to complete")
            }
            var lastHeadPosition = -1
            var stableCount = 0

            val STABLE_DURATION_MS = 300L   // 位置不变的最大容忍期
            val POLL_INTERVAL_MS = 50L      // 轮询间隔
            // 300 / 50 gives 6 polls, so about 300 ms of an unchanged head position counts as
            // finished.
            val MAX_STABLE_ROUNDS =
                (STABLE_DURATION_MS / POLL_INTERVAL_MS).toInt()

            // 底层已经把音频播完，就会被track.stop()方法变成STATE_STOPPED
            while (track.playState != AudioTrack.PLAYSTATE_STOPPED) {
                val headPosition = track.playbackHeadPosition
                // lastHeadPosition starts at -1, so the first poll always takes the reset branch;
                // a paused track also resets the count, so a focus pause never ends the wait.
                if (headPosition == lastHeadPosition && track.playState != AudioTrack.PLAYSTATE_PAUSED) {
                    // 播放位置没变，累加稳定时间
                    if (++stableCount >= MAX_STABLE_ROUNDS) {
                        break
                    }
                } else {
                    stableCount = 0
                    lastHeadPosition = headPosition
                }
                delay(POLL_INTERVAL_MS)
            }

            if (debug) {
                log("finishStream: playback completed")
            }
            // The callback is posted to Main. If the job is cancelled during delay, the callback
            // never runs.
            CoroutineScope(Dispatchers.Main).launch {
                onCompleted()
            }
        }
    }


    fun initialize(sampleRate: Int, channels: Int, bitsPerSample: Int) {
        if (released) return

        releaseTrack()

        // Only 1 selects mono; any other count, including 0 or more than 2, is treated as stereo.
        val channelConfig = if (channels == 1) {
            AudioFormat.CHANNEL_OUT_MONO
        } else {
            AudioFormat.CHANNEL_OUT_STEREO
        }

        // 32 selects float and 8 selects 8-bit. Every other bit depth is treated as 16-bit PCM.
        val encoding = when (bitsPerSample) {
            32 -> AudioFormat.ENCODING_PCM_FLOAT
            8 -> AudioFormat.ENCODING_PCM_8BIT
            else -> AudioFormat.ENCODING_PCM_16BIT
        }
        val minBufferSize = AudioTrack.getMinBufferSize(
            sampleRate,
            channelConfig,
            encoding
        )
        // For example a minimum of 3840 bytes gives 15360, while a minimum of 1000 gives the 8192
        // floor; a negative error result from getMinBufferSize also falls to 8192.
        val bufferSize = max(minBufferSize * 4, 8_192)
        audioTrack = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelConfig)
                    .setEncoding(encoding)
                    .build()
            )
            .setBufferSizeInBytes(bufferSize)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()

        // ===== 音频焦点 & 设备监听 =====
        requestAudioFocus()
        // Playback starts before any data is written, so write only has to feed chunks.
        audioTrack?.play()
        outputReceiver = AudioOutputChangeReceiver().apply {
            // The callback calls stop, which also unregisters this receiver and clears
            // outputReceiver.
            registerReceiver(context) {
                if (debug) {
                    log("Audio output changed → stop")
                }
                stop()
            }
        }

        if (debug) {
            log("initialize sampleRate=$sampleRate channels=$channels bitsPerSample=$bitsPerSample bufferSize=$bufferSize")
        }
    }

    // Logging is a no-op.
    private fun log(msg: String) {
    }

    private fun abandonAudioFocus() {
        if (!audioFocusHeld) return
        audioManager?.abandonAudioFocus(focusListener)
        audioFocusHeld = false
    }

    private fun releaseTrack() {
        try {
            audioTrack?.release()
        } catch (_: Exception) {
        }
        audioTrack = null
    }

    private fun requestAudioFocus() {
        if (audioFocusHeld) return

        // Uses the stream-type focus request on the music stream; with no AudioManager the result
        // is null.
        @Suppress("DEPRECATION")
        val result = audioManager?.requestAudioFocus(
            focusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        )

        // A null or refused result leaves audioFocusHeld false, and playback still proceeds
        // without focus.
        audioFocusHeld = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        if (debug) {
            log("requestAudioFocus result=$result")
        }
    }

    /**
     * Pausing and flushing before stop discards queued but unplayed audio, so output ends at once;
     * exceptions are swallowed so focus and the receiver are still released.
     */
    fun stop() {
        if (debug) log("stop")
        try {
            audioTrack?.pause()
            audioTrack?.flush()
            audioTrack?.stop()
        } catch (_: Exception) {
        }
        abandonAudioFocus()
        unregisterOutputReceiver()
    }

    /**
     * Unregister errors are swallowed and the field is cleared either way.
     */
    private fun unregisterOutputReceiver() {
        try {
            outputReceiver?.let {
                context.unregisterReceiver(it)
            }
        } catch (_: Exception) {
        }
        outputReceiver = null
    }

    /**
     * Without a track or after destroy the chunk is dropped silently.
     */
    fun write(data: ByteArray) {
        val track = audioTrack ?: return
        if (released) return

        // Float data goes through the ByteBuffer overload in blocking mode; other encodings use
        // the byte-array overload. The returned count is only logged, so short writes are not
        // retried.
        val written = if (track.audioFormat == AudioFormat.ENCODING_PCM_FLOAT) {
            track.write(ByteBuffer.wrap(data), data.size, AudioTrack.WRITE_BLOCKING)
        } else {
            track.write(data, 0, data.size)
        }

        if (debug) log("write ${data.size} bytes → written=$written")
    }
}
