/*
 * start opens a 16-bit mono AudioRecord and a worker thread that reads PCM chunks, copies them
 * into recorded and feeds them to the engine. stop and cancel tear the recording down through
 * stopRecording before telling the engine to finish or drop. The engine's listener turns each
 * message into a Bundle, and post hands it to the current session's callback through mainHandler.
 * The worker thread and the listener share recorded, and both lock on it.
 */
package com.ixvatia.core_third.ys_speech_engine

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import retrofit2.Retrofit
import com.bytedance.speech.speechengine.SpeechEngine as SdkSpeechEngine

/**
 * Speech recognition over the speech SDK's engine: start records the microphone (16 kHz mono PCM)
 * and feeds it to the engine, stop ends the audio and the engine answers with the final result;
 * cancel drops the audio. Every engine message reaches the session's callback on the main thread
 * (see [SpeechEngineCallback] for the types).
 */
class SpeechEngine private constructor(private val retrofit: Retrofit) {

    companion object {
        private const val TAG = "SpeechEngine"
        private const val SAMPLE_RATE = 16000
        const val MSG_RECORD_START = 1
        const val MSG_RECORD_STOP = 2
        const val MSG_VOLUME = 3
        const val MSG_RESULT = 4
        const val MSG_ERROR = 5
        const val ERROR_RECORDER = -2

        fun create(retrofit: Retrofit): SpeechEngine = SpeechEngine(retrofit)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val engine = SdkSpeechEngine(SAMPLE_RATE)
    private var session: SpeechSession? = null
    private var recorder: AudioRecord? = null
    private var recordThread: Thread? = null
    /**
     * Holds every PCM byte of the current recording. start resets it, and the final result carries
     * a copy of all of it.
     */
    private val recorded = ByteArrayOutputStream()

    /**
     * Written on the caller's thread and read by the worker loop; it is volatile so the loop sees
     * false once stopRecording clears it.
     */
    @Volatile
    private var recording = false

    init {
        engine.setListener { type, data, length ->
            val text = String(data, 0, length, Charsets.UTF_8)
            when (type) {
                SdkSpeechEngine.MESSAGE_TYPE_VOLUME_LEVEL ->
                    post(MSG_VOLUME, Bundle().apply { putInt("volume", text.toIntOrNull() ?: 0) })

                SdkSpeechEngine.MESSAGE_TYPE_FINAL_RESULT -> {
                    val audio = synchronized(recorded) { recorded.toByteArray() }
                    post(MSG_RESULT, Bundle().apply {
                        putString("result", text)
                        putByteArray("original_data", audio)
                    })
                }

                SdkSpeechEngine.MESSAGE_TYPE_ERROR -> post(MSG_ERROR, Bundle().apply {
                    // The text is split at its first colon: "7:busy" gives code 7 and message
                    // "busy". Text with no colon, such as "busy", gives code -1 and the whole text
                    // as the message.
                    putInt("code", text.substringBefore(':').toIntOrNull() ?: -1)
                    putString("message", text.substringAfter(':'))
                })
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun start(session: SpeechSession) {
        if (recording) {
            return
        }
        this.session = session
        synchronized(recorded) { recorded.reset() }
        // The buffer is at least SAMPLE_RATE / 10 * 2 = 3200 bytes, which is 100 ms of 16-bit
        // audio at 16 kHz. This floor also replaces a negative error code from getMinBufferSize.
        val bufferSize = AudioRecord.getMinBufferSize(
            SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        ).coerceAtLeast(SAMPLE_RATE / 10 * 2)
        val audioRecord = try {
            AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize
            )
        } catch (e: Exception) {
            null
        }
        // On failure nothing is kept: recorder stays null and recording stays false, so a later
        // stop or cancel returns without touching the engine.
        if (audioRecord == null || audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord?.release()
            post(MSG_ERROR, Bundle().apply {
                putInt("code", ERROR_RECORDER)
                putString("message", "recorder unavailable")
            })
            return
        }
        recorder = audioRecord
        recording = true
        audioRecord.startRecording()
        post(MSG_RECORD_START, null)
        recordThread = Thread({
            val buffer = ByteArray(bufferSize)
            while (recording) {
                val read = audioRecord.read(buffer, 0, buffer.size)
                // A read of zero bytes just loops again. A negative read, which is an AudioRecord
                // error code, ends the thread, but the recorder stays open until stop or cancel.
                if (read > 0) {
                    synchronized(recorded) { recorded.write(buffer, 0, read) }
                    engine.feedAudio(buffer, read)
                } else if (read < 0) {
                    break
                }
            }
        }, TAG).apply { start() }
    }

    /** Ends the audio; the engine's final result or error follows. */
    fun stop() {
        if (stopRecording()) {
            engine.finish()
        }
    }

    /** Drops the audio; no result follows. */
    fun cancel() {
        if (stopRecording()) {
            engine.cancel()
        }
    }

    /**
     * cancel runs first so the worker has ended before the engine is destroyed. Clearing session
     * drops later messages, but messages already queued on the main thread still arrive.
     */
    fun release() {
        cancel()
        engine.destroy()
        session = null
    }

    private fun stopRecording(): Boolean {
        val audioRecord = recorder ?: return false
        recording = false
        // Waits for the worker to finish its current read, so no chunk is fed after the recorder
        // is released or after the engine is told to finish or cancel.
        recordThread?.join()
        recordThread = null
        runCatching { audioRecord.stop() }
        audioRecord.release()
        recorder = null
        post(MSG_RECORD_STOP, null)
        return true
    }

    private fun post(type: Int, data: Bundle?) {
        val callback = session?.callback ?: return
        mainHandler.post { callback.onEngineMessage(type, data) }
    }
}
