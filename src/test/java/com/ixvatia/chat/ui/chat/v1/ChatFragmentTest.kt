package com.ixvatia.chat.ui.chat.v1

import android.text.Spanned
import backend.Answers
import backend.BackendStub
import backend.Store
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.chat.data.chat.ChatState
import io.noties.markwon.core.spans.BlockQuoteSpan
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/**
 * The chat home as the main screen hosts it: a new user who agreed comes in as a
 * tourist, and a question typed and sent streams into its answer, rendered as markdown (thinking,
 * code, table) through the chat's list; a second question goes to the same conversation; the send
 * button stops an answer coming in; an empty question is not sent, nor one while an attachment
 * uploads.
 */
@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {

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

    private val home = ChatHomeRobot()

    @Test
    fun aNewUserAsksRightAfterConsentAndTheAnswerStreamsInAndASecondFollows() {
        // the consent brings a new user to the main screen as a tourist
        home.openAsNewUser()
        assertTrue(LoginManager.isTourist())

        val first = home.ask("how tall is the tower")

        assertEquals("how tall is the tower", home.texts(home.row(0)).trim().toString())
        val shown = home.texts(home.row(1))
        // the thinking block, the quote (its marker rendered away), the code block and the table
        assertTrue(shown.toString(), shown.contains("5 words, 5 distinct; 17 letters."))
        assertTrue(shown.toString(), shown.contains("how tall is the tower") && !shown.contains("> how tall"))
        assertTrue((shown as Spanned).getSpans(0, shown.length, BlockQuoteSpan::class.java).isNotEmpty())
        assertTrue(shown.toString(), shown.contains("1. how\n2. tall"))
        assertTrue(shown.toString(), shown.contains("Word\nLetters\n1\nhow\n3\n2\ntall\n4"))
        val conversationId = home.chat.currentConversationId()
        assertEquals(first.curChatItem().conversationId, conversationId)

        val second = home.ask("and how old is it")

        assertEquals(conversationId, second.curChatItem().conversationId)
        assertEquals(2, Store.conversations.getValue(conversationId!!).turns.size)
        assertTrue(home.texts(home.row(3)).contains("and how old is it"))
    }

    @Test
    fun theSendButtonStopsAnAnswerComingIn() {
        home.open("13900002902")
        val question = "a long question " + "with many words ".repeat(30)
        home.type(question)
        val answer = home.chat.viewModel.chatDataList.last() as AnswerData
        home.waitUntil { answer.curChatItem().answerStatus != AnswerStatus.connect && !answer.curChatItem().contents.isNullOrEmpty() }
        val send = home.chat.binding.layoutInput.binding.chatSend
        assertEquals(home.chat.getString(R.string.chat_answer_stop), send.contentDescription)

        // a moment later than the send: taps within 600 ms of it are taken for one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        home.tap(home.chat.requireView(), home.chat.getString(R.string.chat_answer_stop))

        home.waitUntil { answer.curChatItem().answerStatus == AnswerStatus.end }
        // the answer ends where the stream was cut, short of all the server would have sent
        val full = Answers.compose(question, emptyList()).second
        assertTrue(answer.curChatItem().contents!!.length < full.length / 2)
        assertEquals(home.chat.getString(R.string.chat_home_send), send.contentDescription)
    }

    @Test
    fun anEmptyQuestionIsNotSent() {
        home.open("13900002903")

        home.type("   ")

        assertEquals(0, home.chat.viewModel.chatDataList.size)
        assertEquals(null, home.chat.currentConversationId())
        assertFalse(home.chat.viewModel.chatDataList.any { it is QuestionData })
    }

    @Test
    fun aQuestionWaitsWhileAnAttachmentIsUploading() {
        home.open("13900002904")
        // the attach panel holds the input while its files upload
        home.chat.switchKeyboardMode(ChatState.unsendable)

        home.type("what is in the file")

        assertEquals(0, home.chat.viewModel.chatDataList.size)
        assertEquals("what is in the file", home.chat.inputView.text.toString())
    }
}
