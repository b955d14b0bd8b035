package asr

import com.ixvatia.common.utils.AsrProviderManager
import android.Manifest
import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.BackendStub
import com.ixvatia.extras.ExtrasTestApp
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import yx.AsrCallback
import yx.SpeechEngine
import java.io.File
import kotlin.math.PI
import kotlin.math.sin

/**
 * Voice input: the engine the ASR service creates records the microphone into the speech engine
 * stand-in, hands its text to the listener and the recorded audio to the reporter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class AsrEngineTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStub.stop()
        }
    }

    private class Listener : AsrCallback {
        var result: String? = null
        var error: Pair<String, String?>? = null
        val volumes = mutableListOf<String>()
        override fun onResult(text: String?) {
            result = text
        }

        override fun onError(isASR: Boolean, code: String, message: String?) {
            error = code to message
        }

        override fun setVolumeLevel(data: String) {
            volumes += data
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun clearSource() {
        ShadowAudioRecord.clearSource()
    }

    /** 16-bit mono PCM: a 440 Hz tone of the given amplitude, or silence. */
    private fun microphone(amplitude: Double) {
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(5)
                for (i in 0 until sizeInBytes / 2) {
                    val s = (amplitude * 32767 * sin(2 * PI * 440 * t++ / 16000)).toInt()
                    audioData[offsetInBytes + 2 * i] = (s and 0xff).toByte()
                    audioData[offsetInBytes + 2 * i + 1] = (s shr 8).toByte()
                }
                return sizeInBytes
            }
        })
    }

    // as the chat screen's voice input gets its engine
    private fun createEngine(listener: Listener): SpeechEngine = AsrProviderManager.createAsr(listener)!!

    private fun record(engine: SpeechEngine) {
        engine.start()
        Thread.sleep(300)
        engine.stop()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun recordedSpeechComesBackAsTextAndItsAudioIsKeptForUpload() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphone(0.5)
        val listener = Listener()

        record(createEngine(listener))

        assertTrue(listener.result, listener.result!!.matches(Regex("\\d+\\.\\d s of speech, level \\d+")))
        assertNull(listener.error)
        // every second volume update reaches the listener
        assertTrue(listener.volumes.isNotEmpty())
        // the reporter kept the recorded PCM (no scheduler to upload it here)
        val kept = File(app.cacheDir, "audio_recorder_temp").listFiles().orEmpty()
        assertEquals(1, kept.size)
        assertTrue(kept[0].name.endsWith(".opus"))
        assertTrue(kept[0].length() > 10000)
    }

    @Test
    fun silenceEndsInTheEnginesErrorAndNoText() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphone(0.0)
        val listener = Listener()

        record(createEngine(listener))

        assertNull(listener.result)
        assertEquals("1013", listener.error?.first)
    }

    @Test
    fun withoutTheMicrophonePermissionNothingIsRecorded() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        microphone(0.5)
        val listener = Listener()

        record(createEngine(listener))

        assertNull(listener.result)
        assertNull(listener.error)
        assertTrue(listener.volumes.isEmpty())
    }
}
