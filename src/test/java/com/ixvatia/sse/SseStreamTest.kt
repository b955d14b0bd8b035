/*
 * Sends a question to the chat SSE URL through SseGatewayImpl, using an OkHttp client that adds
 * the bearer token, and checks the ChatEvents a TypeWriter emits. WriterListener turns each
 * event-source callback into an SseState and passes it to the writer. ask collects every ChatEvent
 * the writer emits and pumps the main looper until a FinishEvent arrives or 20 s pass. The token
 * is fetched once per class, before any client sends a request.
 */
package com.ixvatia.sse

import android.os.Looper
import backend.BackendStub
import com.google.gson.JsonParser
import com.ixvatia.sse.data.SSEReq
import com.ixvatia.sse.data.SseEventGson
import com.ixvatia.sse.data.SseEventItem
import com.ixvatia.sse.writer.StreamWriter.ChatEvent
import com.ixvatia.sse.writer.StreamWriter.Signal
import com.ixvatia.sse.writer.TypeWriter
import com.ixvatia.wanyu.http.internal.ApiConfigHolder
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.sse.SseRetryConfig
import okhttp3.sse.EventSource
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * A question sent through SseGatewayImpl to the backend stand-in: its events, parsed by
 * SseEventItem, become the typewriter's answer states.
 */
@RunWith(RobolectricTestRunner::class)
class SseStreamTest {

    /**
     * Both tests share the token set here.
     */
    companion object {
        private lateinit var token: String

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            val base = BackendStub.startForApp()
            val http = OkHttpClient()
            fun post(path: String, body: String) = http.newCall(
                Request.Builder().url(base + path).post(body.toRequestBody("application/json".toMediaType())).build()
            ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
            // The code is read from the first reply's "data" object and then exchanged for the
            // session token.
            val code = post("user/verificationCode", """{"phone":"13900000077"}""").getAsJsonObject("data")["code"].asString
            token = post("user/sessions", """{"phoneNumber":"13900000077","verificationCode":"$code"}""")
                .getAsJsonObject("data")["token"].asString
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = BackendStub.stop()
    }

    /**
     * The interceptor reads token at each request rather than when the client is built, so it
     * picks up the value set in startBackend. The 20 s read timeout matches ask's deadline.
     */
    private val client = OkHttpClient.Builder()
        .readTimeout(20, TimeUnit.SECONDS)
        .addInterceptor { it.proceed(it.request().newBuilder().header("x-ixvatia-authorization", "Bearer $token").build()) }
        .build()

    /** Forwards the stream's states to the writer, as the chat view model's listener does. */
    private class WriterListener(private val writer: TypeWriter) : SseListener<SseEventItem>() {
        // Parses using only the event's type and data; the id is ignored.
        override fun parseEvent(id: String?, type: String?, data: String) = SseEventItem.parse(type, data, SseEventGson.gson)
        override fun onParsedEvent(eventSource: EventSource, data: SseEventItem?, id: String?, type: String?, rawData: String) {
            // Events that parse to null are dropped and never reach the writer.
            if (data != null) writer.onEvent(SseState.EventState(data), EventSourceHolder(eventSource, false))
        }
        override fun onOpen(eventSource: EventSource, response: Response) = writer.onEvent(SseState.OpenState, EventSourceHolder(eventSource, false))
        override fun onClosed(eventSource: EventSource) = writer.onEvent(SseState.ClosedState, EventSourceHolder(eventSource, false))
        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) =
            writer.onEvent(SseState.FailureState("failed", -1, null, response?.code, t), EventSourceHolder(eventSource, false))
    }

    /**
     * Returns every ChatEvent the writer emitted, in order. onEvent lets a test act on the live
     * source while events arrive.
     */
    private fun ask(query: String, onEvent: (ChatEvent, EventSource) -> Unit = { _, _ -> }): List<ChatEvent> {
        val events = Collections.synchronizedList(ArrayList<ChatEvent>())
        // source stays null until createSource returns, so events emitted before then are
        // collected but not passed to onEvent.
        var source: EventSource? = null
        // "time-1" given here is the text that every emitted event must carry (checked in the
        // first test).
        val writer = TypeWriter(null, "time-1", emptyList(), false) { event ->
            events += event
            source?.let { onEvent(event, it) }
        }
        val gateway = SseGatewayImpl(client, SseRetryConfig(false, false, emptyList()))
        // runBlocking makes the test thread wait until createSource has produced the event source.
        source = runBlocking {
            gateway.createSource(ApiConfigHolder.chatSseUrl(), SSEReq(botId = "1001", query = query), SseEventGson.gson, WriterListener(writer))
        }
        val deadline = System.currentTimeMillis() + 20_000
        // Stops at the first FinishEvent or at the deadline. On timeout, the checks that follow
        // fail because there is no FinishEvent.
        while (synchronized(events) { events.none { it is ChatEvent.FinishEvent } } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Returns a copy, so events arriving later cannot change the list being checked.
        return ArrayList(events)
    }

    @Test
    fun aQuestionStreamsIntoOpenedMessagesAndAClosedFinish() {
        val events = ask("how tall is the tower")

        val opened = events.filterIsInstance<ChatEvent.OpenedEvent>().single()
        assertTrue(opened.conversationIdValue!!.isNotBlank())
        assertTrue(events.all { it.text == "time-1" })
        // Joins the message chunks in arrival order to rebuild the whole answer.
        val answer = events.filterIsInstance<ChatEvent.MessageEvent>().joinToString("") { it.contentValue }
        assertTrue(answer, answer.contains("### You asked"))
        assertTrue(answer, answer.contains("> how tall is the tower"))
        assertEquals(1, events.filterIsInstance<ChatEvent.GenerateEndEvent>().size)
        // The generate-end event comes only after the last message chunk.
        assertTrue(events.indexOfFirst { it is ChatEvent.GenerateEndEvent } > events.indexOfLast { it is ChatEvent.MessageEvent })
        val finish = events.last() as ChatEvent.FinishEvent
        assertTrue(finish.status is Signal.Close)
        // The conversation id in the finish event matches the one the opened event announced.
        assertEquals(opened.conversationIdValue, finish.conversationInfoValue.conversationId)
        assertFalse(finish.sqsValue.isNullOrEmpty())
    }

    @Test
    fun cancellingTheStreamFinishesTheAnswerAsStopped() {
        // Cancels as soon as a message chunk arrives, in the middle of the answer.
        val events = ask("please write a long answer about the weather in every season") { event, source ->
            if (event is ChatEvent.MessageEvent) source.cancel()
        }

        val finish = events.last() as ChatEvent.FinishEvent
        // A cancelled stream finishes once with a Notice status instead of Close, and has no
        // generate-end event.
        assertTrue(finish.status is Signal.Notice)
        assertTrue(events.none { it is ChatEvent.GenerateEndEvent })
        assertEquals(1, events.filterIsInstance<ChatEvent.FinishEvent>().size)
    }
}
