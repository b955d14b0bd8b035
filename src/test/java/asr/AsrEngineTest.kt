package asr

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.reactnative.ReactPageManager
import org.robolectric.RuntimeEnvironment
import backend.BackendStub
import com.ixvatia.core.react_native_bridge.ui.ReactNativeActivity
import com.ixvatia.wy.coins.rn.RNContainerActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import reacthost.HostReactContext
import java.io.File
import kotlin.math.PI
import kotlin.math.sin

/**
 * Voice input, as a page's eventDispatch reaches it: the page's engine records the microphone into
 * the speech engine stand-in, sends the page its text (or the error) and hands the recorded audio
 * to the reporter.
 */
@RunWith(RobolectricTestRunner::class)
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

    /** The person speaks on a React Native page (start, then stop); the speech events the page gets. */
    private fun speak(): List<String> {
        val intent = Intent(app, RNContainerActivity::class.java).putExtra(ReactNativeActivity.MODULE_NAME_KEY, "VoicePage")
        val page = Robolectric.buildActivity(RNContainerActivity::class.java, intent).setup().get()
        val events = (ReactPageManager.getReactInstance(page, "VoicePage").C() as HostReactContext).events.apply { clear() }
        page.engine.recognize(mapOf("eventName" to "startSpeech"))
        Thread.sleep(300)
        page.engine.recognize(mapOf("eventName" to "stopSpeech"))
        shadowOf(Looper.getMainLooper()).idle()
        return events.filter { it.startsWith("onSpeech") }
    }

    @Test
    fun recordedSpeechComesBackAsTextAndItsAudioIsKeptForUpload() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphone(0.5)

        val events = speak()

        assertTrue(events.toString(), events.last().matches(Regex("onSpeechResults \\{value=\\d+\\.\\d s of speech, level \\d+}")))
        // every second volume update reaches the page
        assertTrue(events.any { it.startsWith("onSpeechVolumeChanged") })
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

        val events = speak()

        assertTrue(events.toString(), events.last().startsWith("onSpeechError {code=1013,"))
        assertTrue(events.none { it.startsWith("onSpeechResults") })
    }

    @Test
    fun withoutTheMicrophonePermissionNothingIsRecorded() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        microphone(0.5)

        assertEquals(emptyList<String>(), speak())
    }
}
