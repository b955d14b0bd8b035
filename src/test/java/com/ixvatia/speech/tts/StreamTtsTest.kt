/*
 * Tests the player that reads chat answers aloud by streaming them from the server. Once per
 * class, startBackend signs a user in against BackendStub and keeps the token. Before each test,
 * setUp installs that token on the app's HTTP client, starts counting the bytes Robolectric's
 * shadow AudioTrack receives, and builds a player from SessionHolder's factory that records every
 * state it reports. Each test then starts a stream and calls runUntil, which pumps the main looper
 * until the expected state or callback appears. tearDown removes the audio listener and destroys
 * the player, so counts from one test do not carry into the next.
 */
package com.ixvatia.speech.tts

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import api.TtsPlayController
import app.chat.session.ChatCallback
import app.chat.session.SessionHolder
import app.chat.session.SessionInfo
import app.chat.session.SessionListener
import app.chat.session.TtsError
import app.chat.session.TtsPlayer
import app.chat.session.TtsState
import app.chat.session.TtsStreamParams
import backend.BackendStub
import com.google.gson.JsonParser
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.wanyu.http.internal.ApiConfig
import network.NetworkManager
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Reading an answer aloud: the chat screen's TtsPlayController hands the answer to the TTS
 * session service's player, which streams core/chat/tts/stream and
 * writes the PCM it receives into an AudioTrack, through Loading, Playing, PlayEnd and back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class StreamTtsTest {

    /**
     * The token is shared by every test; it is set once in startBackend before any test instance
     * runs setUp.
     */
    companion object {
        private lateinit var token: String

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // startForApp returns the base URL, and each relative path below is appended to it as
            // is.
            val base = BackendStub.startForApp()
            val client = OkHttpClient()
            // Local helper that posts a JSON body and returns the response's "data" object; a
            // missing body or non-JSON reply throws, which fails the whole class setup.
            fun post(path: String, body: String) = client.newCall(
                Request.Builder().url(base + path).post(body.toRequestBody("application/json".toMediaType())).build()
            ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonObject("data") }
            // The verification code must be fetched first, because the session request below
            // exchanges it for the token.
            val code = post("user/verificationCode", """{"phone":"13900000311"}""")["code"].asString
            token = post("user/sessions", """{"phoneNumber":"13900000311","verificationCode":"$code"}""")["token"].asString
        }

        /**
         * Stops BackendStub once, after every test in the class has run.
         */
        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStub.stop()
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Holds the size of each AudioTrack write. The listener and the test read it from different
     * points, so every access locks the list.
     */
    private val written = mutableListOf<Int>()
    /**
     * Only byte counts are kept, not the audio itself, which is enough to check how much arrived
     * and that it is whole samples.
     */
    private val audioListener = ShadowAudioTrack.OnAudioDataWrittenListener { _, bytes, _ -> synchronized(written) { written += bytes.size } }
    private val states = mutableListOf<TtsState>()
    private lateinit var player: TtsPlayer
    private lateinit var activity: ComponentActivity

    /**
     * The client must be configured before the player is created, so its stream requests carry the
     * header; the audio listener must be added before anything can be written.
     */
    @Before
    fun setUp() {
        // the signed-in user's token on every call, as the app's client sends it
        NetworkManager.setupHttpClient(app, false, ApiConfig.currentConfig(), listOf(Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("x-ixvatia-authorization", "Bearer $token").build())
        }))
        ShadowAudioTrack.addAudioDataListener(audioListener)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // A minimal session with an empty title and no detail.
        val session = object : SessionInfo {
            override fun getTitle(): String = ""
            override fun getDetail(): String? = null
        }
        // Fails with a null-pointer exception if no factory has been registered in SessionHolder.
        player = SessionHolder.INSTANCE.factory!!.createSession(app, activity.lifecycleScope, false, session, TtsError.ixvatia)
        // Appends each reported state in order, so a test can compare the whole sequence.
        player.addListener(SessionListener { states += it })
    }

    @After
    fun tearDown() {
        // ShadowAudioTrack listeners are registered statically, so without this a later test would
        // also count into this test's list.
        ShadowAudioTrack.removeAudioDataListener(audioListener)
        player.destroy()
    }

    /**
     * Polls for up to 15 s. Each round idles the main looper so posted work runs, then sleeps 10
     * ms so background threads can progress. On timeout it returns quietly, and the assertions
     * that follow report the failure.
     */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun anAnswerIsStreamedIntoTheAudioTrack() {
        // as the chat screen reads an answer: its controller over the session service's player
        val controller = TtsPlayController(app, activity.lifecycleScope, true, TtsError.ixvatia, ttsPlayManger = player)
        controller.startPlay(ChatItem(botId = "bot", conversationId = "conv", turnId = "turn", sentenceId = "sentence"), "Hello there. How are you today?")

        // Both conditions are needed: PlayEnd must have been reported, and the player must be back
        // in Default after it.
        runUntil { TtsState.PlayEnd in states && player.getState() == TtsState.Default }

        assertEquals(listOf(TtsState.Loading, TtsState.Playing, TtsState.PlayEnd, TtsState.Default), states)
        // 80 ms of 24 kHz 16-bit mono per spoken character; chunks that come before the track is
        // made are skipped, the rest reach it
        val total = synchronized(written) { written.sum() }
        // Floor of ten characters' worth: 10 × 24,000 samples/s × 2 bytes × 80 ms / 1000 = 38,400
        // bytes. The answer is longer than that, which leaves room for skipped early chunks.
        assertTrue("$total bytes", total >= 10 * 24_000 * 2 * 80 / 1000)
        // Each 16-bit sample takes two bytes, so an odd total would mean a split sample.
        assertEquals(0, total % 2)
    }

    @Test
    fun stoppingEndsTheStreamAndReturnsToDefault() {
        // The text is 22 characters repeated 20 times, which keeps the stream playing long enough
        // to be stopped partway through.
        player.stream(TtsStreamParams("conv", "bot", listOf("sentence"), "", null, "A much longer answer. ".repeat(20)))
        runUntil { TtsState.Playing in states }

        player.stop(true)
        // Lets any main-thread work posted by stop run before the state is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(TtsState.Default, player.getState())
        assertTrue(!player.isPlaying())
        // The first pause lets a write already in progress finish before the byte count is
        // sampled. The second pause must then add no bytes at all.
        Thread.sleep(200) // a chunk already being written when stop came may still land
        val before = synchronized(written) { written.sum() }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, synchronized(written) { written.sum() })
    }

    @Test
    fun aStreamTheServerRefusesEndsInTheErrorToastAndNoAudio() {
        // Collects the question argument of each failureToast call.
        val failures = mutableListOf<String?>()
        // Every callback except failureToast does nothing; awaitAnswer returns null and
        // getRequestId returns an empty string.
        player.addProgressListener(object : ChatCallback {
            override fun onThinking(question: String?) {}
            override fun onAnswer(question: String?) {}
            override fun onPlainText(question: String?) {}
            override fun synthesisEnd(
                success: Boolean, msg: String?, references: List<String>, synthesisTime: Int,
                answerAuthenticityAndSafety: Boolean, abnormalTag: String?, level: String?, hitDocIndex: Int?,
                searchContent: String?, needConfirm: Int?
            ) {}
            override fun failureToast(question: String?) { failures += question }
            override fun onCancel() {}
            override suspend fun awaitAnswer(): String? = null
            override fun getRequestId(): String = ""
            override fun shouldHandleLink(url: String?, text: String?): Boolean = false
        })

        // nothing speakable: the stream answers with its error event
        player.stream(TtsStreamParams("conv", "bot", listOf("unknown-sentence"), "", null, null))
        runUntil { failures.isNotEmpty() }

        assertEquals(listOf<String?>("nothing to read"), failures)
        // The player goes from Loading straight back to Default and never reports Playing.
        assertEquals(listOf(TtsState.Loading, TtsState.Default), states)
        assertEquals(0, synchronized(written) { written.sum() })
    }
}
