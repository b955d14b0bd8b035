/*
 * Drives ChatViewModelV2 end to end against a backend started once per class. Every state it posts
 * on chatStateLiveData is recorded in events, and the tests step the Robolectric main looper until
 * a matching event appears. Before sendQuestion, ask appends both the question and the answer
 * entry to chatDataList, so the streamed text has an entry to land in. The tests cover a full
 * answer followed by a second turn in the same conversation, a stop by the user, and a cut by the
 * app that tryChatPolling later resumes.
 */
package com.ixvatia.chat.ui.chat.vm

import android.os.Looper
import app.api.ChatCancelApi
import app.response.ServiceLocator
import backend.BackendStub
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.AnswerFinishStatus
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.ChatQuestionRefer
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.chat.data.chat.QuestionStatus
import com.ixvatia.chat.data.repository.ChatRepositoryImplV2
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.feed.TestLogin
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.model.chat.BotItem
import com.ixvatia.sse.SseGatewayImpl
import com.ixvatia.sse.data.SSEReq
import com.ixvatia.sse.writer.StreamWriter.ChatEvent
import com.ixvatia.wanyu.http.internal.ApiConfig
import network.NetworkManager
import okhttp3.internal.sse.SseRetryConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The chat's engine: questions asked through ChatViewModelV2 as the chat screen asks them (a question
 * and an empty answer entry sharing a time id, then sendQuestion), streamed from the backend
 * stand-in over SseGatewayImpl into the answer entry through the typewriter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class ChatViewModelV2Test {

    companion object {
        /**
         * Runs once before any test of the class, so every test in it talks to the same backend.
         */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }

        /**
         * Paired with startBackend, so the backend is stopped after the last test of the class.
         */
        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStub.stop()
        }
    }

    /**
     * The same bot id goes into each entry, each SSEReq and each sendQuestion call.
     */
    private val bot = BotItem(id = "1001")
    /**
     * Rebuilt in setUp for each test, so chatDataList starts empty each time; the count of four
     * entries in the first test relies on that.
     */
    private lateinit var viewModel: ChatViewModelV2
    /**
     * Every state the view model posts, in order. Tests search it by event type and by the time id
     * carried in text. JUnit creates a test instance per test, so this list also starts empty each
     * time.
     */
    private val events = ArrayList<ChatEvent>()

    @Before
    fun setUp() {
        // the app's client sends the signed-in user's token, as its header interceptor does
        NetworkManager.setupHttpClient(RuntimeEnvironment.getApplication(), false, ApiConfig.currentConfig(), listOf(
            okhttp3.Interceptor { chain ->
                val token = LoginManager.getUserInfo()?.token.orEmpty()
                // The token is read on each request, not when the client is built, so the user
                // signed in on the next line is the one sent even though the login comes after
                // setup.
                chain.proceed(chain.request().newBuilder().header("x-ixvatia-authorization", "Bearer $token").build())
            }
        ))
        // Signs in before the view model is built, so each test asks as a newly signed-in user.
        TestLogin.loginAsNewUser()
        // The SSE gateway gets the client set up above, so stream requests carry the token header.
        viewModel = ChatViewModelV2(
            ChatRepositoryImplV2(ServiceLocator.create(ChatCancelApi::class.java)),
            SseGatewayImpl(NetworkManager.getClient(), SseRetryConfig(false, false, emptyList())),
        )
        // observeForever needs no lifecycle owner and is never removed. LiveData delivers on the
        // main thread, so events only grows while the looper is idled.
        viewModel.chatStateLiveData.observeForever { events += it }
    }

    /** Adds the question and its answer entry as the chat list does, and sends it. */
    private fun ask(query: String, conversationId: String?, timeId: String): AnswerData {
        // The question entry is marked as typed input through refer4Question.
        val questionItem = ChatItem(botId = bot.id, contents = query).apply { refer4Question = ChatQuestionRefer.Input }
        // The answer entry starts in the connect status, before any stream text arrives.
        val answerItem = ChatItem(botId = bot.id).apply { answerStatus = AnswerStatus.connect }
        // Question and answer get the same timeId. Message and finish events carry that id in
        // their text, which is how finished ties a stream to its ask.
        val question = QuestionData(mutableListOf(questionItem)).apply { this.timeId = timeId }
        val answer = AnswerData(mutableListOf(answerItem), question).apply { this.timeId = timeId }
        // Both entries are appended before sending, question first, so each ask grows the list by
        // two.
        viewModel.chatDataList += question
        viewModel.chatDataList += answer
        // The first test passes null and gets a conversation id back on the answer. Its second ask
        // passes that id, and the assertions expect it to be kept.
        viewModel.sendQuestion(conversationId, SSEReq(botId = bot.id, query = query), Triple(questionItem, answerItem, timeId), bot)
        return answer
    }

    /**
     * Steps the main looper every 20 ms until the condition holds or 20 seconds pass. Unlike the
     * helpers in the recent-list tests, it does not fail on timeout, so a stall shows up as a
     * failure of the assertions that follow.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Idling runs the LiveData deliveries and other main-thread work the stream posted;
            // the sleep lets the network threads move on.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * A FinishEvent's text is the time id of the stream it ends, for example t1 for the first ask.
     */
    private fun finished(timeId: String) = events.any { it is ChatEvent.FinishEvent && it.text == timeId }

    @Test
    fun aQuestionStreamsIntoItsAnswerAndASecondFollowsInTheSameConversation() {
        val first = ask("how tall is the tower", null, "t1")
        idleUntil { finished("t1") }

        // The answer entry is read only after its finish event, when its status and contents are
        // final.
        val answer = first.curChatItem()
        assertEquals(AnswerStatus.end, answer.answerStatus)
        assertEquals(AnswerFinishStatus.CLOSE, answer.answerFinishStatus)
        // The backend's answer quotes the question after "> ", so finding it shows the streamed
        // text reached this entry.
        assertTrue(answer.contents, answer.contents!!.contains("> how tall is the tower"))
        assertTrue(answer.conversationId.isNotBlank())
        // The question entry is marked as sent once its stream has run.
        assertEquals(QuestionStatus.sendSuc, first.selfQuestion!!.curChatItem().qStatus)
        assertTrue(events.filterIsInstance<ChatEvent.MessageEvent>().isNotEmpty())

        // Reuses the first answer's conversationId, with a new time id t2.
        val second = ask("and how old is it", answer.conversationId, "t2")
        idleUntil { finished("t2") }

        val next = second.curChatItem()
        assertEquals(AnswerStatus.end, next.answerStatus)
        assertTrue(next.contents, next.contents!!.contains("> and how old is it"))
        // Same conversation, but each turn gets its own turnId.
        assertEquals(answer.conversationId, next.conversationId)
        assertNotEquals(answer.turnId, next.turnId)
        // Two asks, each adding a question and an answer, make 4 entries.
        assertEquals(4, viewModel.chatDataList.size)
    }

    @Test
    fun stopEndsTheStreamAsCancelledByTheUser() {
        val answer = ask("please write a long answer about the weather in every season", null, "t3")
        // Waits for the first message event of t3, so the stop lands mid-stream rather than before
        // the stream opens.
        idleUntil { events.any { it is ChatEvent.MessageEvent && it.text == "t3" } }

        // A stop by the user. It is expected to end as CANCEL_ACTIVE and never to post a
        // GenerateEndEvent for t3.
        viewModel.stopActiveSse()
        idleUntil { finished("t3") }

        val item = answer.curChatItem()
        assertEquals(AnswerFinishStatus.CANCEL_ACTIVE, item.answerFinishStatus)
        assertEquals(AnswerStatus.end, item.answerStatus)
        assertTrue(events.none { it is ChatEvent.GenerateEndEvent && it.text == "t3" })
    }

    @Test
    fun anAnswerCutOffByTheAppIsPolledAgainUntilItEnds() {
        val answer = ask("please write a long answer about the weather in every season", null, "t4")
        // Waits for at least two message events, so some text is already in the entry to compare
        // with later.
        idleUntil { events.count { it is ChatEvent.MessageEvent && it.text == "t4" } >= 2 }

        // the app, not the user, ends the stream (leaving the page, losing the network)
        viewModel.stopSseRequest()
        // stopSseRequest ends the answer as CANCEL_PASSIVE, unlike stopActiveSse's CANCEL_ACTIVE.
        // The last assertion shows that only such an answer is polled.
        idleUntil { answer.curChatItem().answerFinishStatus == AnswerFinishStatus.CANCEL_PASSIVE }
        assertEquals(AnswerStatus.end, answer.curChatItem().answerStatus)
        // The contents at the cut, so the poll can be shown to add text.
        val before = answer.curChatItem().contents!!
        // polling starts later (back in the app, network again): the cut stream has ended by then
        val settled = System.currentTimeMillis() + 1_000
        // Keeps idling the looper for one second instead of just sleeping, so main-thread work
        // posted by the cut still runs.
        idleUntil { System.currentTimeMillis() > settled }

        // Returns true when it starts polling the cut answer.
        assertTrue(viewModel.tryChatPolling(FragmentEvent.Network, bot))
        // The poll runs until the answer closes normally.
        idleUntil { answer.curChatItem().answerFinishStatus == AnswerFinishStatus.CLOSE }

        val item = answer.curChatItem()
        assertEquals(AnswerStatus.end, item.answerStatus)
        assertTrue(item.contents, item.contents!!.length > before.length)
        assertTrue(item.contents, item.contents!!.contains("> please write a long answer"))
        // an answer that ended normally is not polled again
        assertEquals(false, viewModel.tryChatPolling(FragmentEvent.Network, bot))
    }
}
