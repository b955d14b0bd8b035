/*
 * Adapts an external speech engine to the app's SpeechEngine interface. start first checks the
 * record-audio permission, then wraps the shared callback in a session and hands it to the engine.
 * The callback turns engine messages into calls on the AsrCallback listener: throttled volume
 * levels, results and errors. When a reporter is present, it also passes result audio bytes and
 * outcome reports to it. ensureStarted relies on the started flag to skip repeat starts. stop,
 * cancel and release forward to the engine, and stop also calls start("opus") on the reporter.
 */
package asr

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.ixvatia.core_third.ys_speech_engine.SpeechEngineCallback
import com.ixvatia.core_third.ys_speech_engine.SpeechSession
import retrofit2.Retrofit
import yx.AsrCallback
import yx.AsrReporter
import yx.SpeechEngine

class AsrEngineImpl(
    private val debugMode: Boolean,
    private val appContext: Context,
    private val resultListener: AsrCallback,
    retrofit: Retrofit,
    private val reporter: AsrReporter?
) : SpeechEngine {
    /**
     * The engine is created eagerly with the given Retrofit as soon as this object is constructed.
     */
    private val speechEngine = com.ixvatia.core_third.ys_speech_engine.SpeechEngine.create(retrofit)
    private var started: Boolean = false

    private val engineCallback = object : SpeechEngineCallback {
        // Counts volume messages since the last forwarded one; it lives in the single callback
        // object, so it carries over across sessions of this instance.
        private var volumeCounter = 0
        override fun onEngineMessage(type: Int, data: Bundle?) {
            // Message type codes sent by the speech engine
            when (type) {
                1 -> {
                    resultListener.log("")
                }
                2 -> {
                    resultListener.log("")
                }
                3 -> {
                    resultListener.log("$data")
                    if (data != null) {
                        val result = data.getInt("volume")
                        // Only every second volume update is forwarded
                        volumeCounter++
                        if (volumeCounter < 2) {
                            // Trace: the first message sets the counter to 1 and returns; the
                            // second sets it to 2, forwards the level and resets to 0. A null
                            // bundle does not count.
                            return
                        }
                        resultListener.setVolumeLevel(result.toString())
                        volumeCounter = 0
                    }
                }
                4 -> {
                    resultListener.log("$data")
                    val result = data?.getString("result")
                    val oriData = data?.getByteArray("original_data")
                    // onResult is called even when the bundle is null (receiving null); the
                    // reporter is involved only when original bytes are present.
                    resultListener.onResult(result)
                    if (oriData != null) {
                        reporter?.read(oriData, oriData.size)
                        reporter?.reportResult(true, result, resultListener.useTime, "", "", "")
                    }
                }
                5 -> {
                    resultListener.log("$data")
                    // A null bundle yields code -1, while a bundle without the key yields
                    // Bundle.getInt's default of 0.
                    val code = data?.getInt("code") ?: -1
                    val message = data?.getString("message")
                    resultListener.onError(false, code.toString(), message)
                    reporter?.reportResult(false, "", resultListener.useTime, code.toString(), message ?: "", "")
                }
                else -> {
                    resultListener.log("$type,$data")
                }
            }
        }

        override fun log(tag: String, msg: String) {
            resultListener.log("$tag>>>$msg")
        }
    }

    override fun start() {
        // Returning early leaves started false, so a later ensureStarted tries again once
        // permission is granted.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            resultListener.log("YsAsrImpl Init no permission return")
            return
        }
        val session = SpeechSession(
            debugMode,
            appContext,
            engineCallback
        )
        speechEngine.start(session)
        // The flag is set only after engine start returns; if it throws, started stays false.
        started = true
    }

    override fun ensureStarted() {
        if (!started) {
            start()
        }
    }

    override fun stop() {
        speechEngine.stop()
        // runCatching keeps a reporter failure from propagating out of stop after the engine has
        // been stopped.
        runCatching {
            reporter?.start("opus")
        }
    }

    override fun cancel() {
        speechEngine.cancel()
    }

    override fun release() {
        speechEngine.release()
    }
}
