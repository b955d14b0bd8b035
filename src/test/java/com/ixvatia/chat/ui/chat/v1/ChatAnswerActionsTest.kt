/*
 * Exercises the actions on one answer of the chat home through ChatHomeRobot against the stub
 * backend. Each test signs in with its own number, asks one question, then taps labelled controls
 * in the answer row or in popup windows. Results are checked in the app's state and in the
 * backend's Store: the clipboard, feedback values, report records, audio track writes, answer
 * index, started chooser or activity, and the web-search dialog's list. Waits poll until both
 * client and backend agree, since most actions finish asynchronously.
 */
package com.ixvatia.chat.ui.chat.v1

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import app.chat.session.TtsState
import backend.BackendStub
import backend.Store
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.ui.whiteboard.WhiteboardActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog

/**
 * What a person does on an answer of the chat home: copy it, like or report
 * it through its menu, have it read aloud with the read-aloud pop's play/pause and stop,
 * regenerate it and switch between its answers, share the conversation; an answer that searched
 * the web lists its pages; a whiteboard answer opens its board.
 */
@RunWith(RobolectricTestRunner::class)
class ChatAnswerActionsTest {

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

    /**
     * One robot per test instance gives each test its own home page and chat.
     */
    private val home = ChatHomeRobot()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun word(id: Int) = app.getString(id)

    /** The backend's turn of the conversation's [index]th question. */
    private fun turn(index: Int) = Store.conversations.getValue(home.chat.currentConversationId()!!).turns[index]

    @Test
    fun copyPutsTheAnswerOnTheClipboard() {
        home.open("13900002911")
        val answer = home.ask("what is a harbour")

        home.tap(home.row(1), word(R.string.chat_answer_copy))

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is the answer's full contents. The stub's answer quotes the question as
        // a "> " line, which the next assert relies on.
        assertEquals(answer.curChatItem().contents, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains("> what is a harbour"))
    }

    @Test
    fun aLikeAndAReportFromTheAnswerMenuReachTheServer() {
        home.open("13900002912")
        val answer = home.ask("what is a lighthouse")

        home.tap(home.row(1), word(R.string.chat_answer_more))
        home.tapInWindows(word(R.string.chat_more_menu_pop_like))
        // The wait needs both the backend turn and the client item at 1, so a change seen on one
        // side only does not pass.
        home.waitUntil { turn(0).feedback == 1 && answer.curChatItem().feedback == 1 }
        // liked again, the like is taken back
        home.tap(home.row(1), word(R.string.chat_answer_more))
        home.tapInWindows(word(R.string.chat_more_menu_pop_like))
        home.waitUntil { turn(0).feedback == 0 && answer.curChatItem().feedback == 0 }

        home.tap(home.row(1), word(R.string.chat_answer_more))
        home.tapInWindows(word(R.string.chat_more_menu_pop_report))
        // The report form lives in a popup window, so its field is found by id among the views of
        // all windows and must be shown.
        val field = windowsViews().filterIsInstance<EditText>().first { it.isShown && it.id == R.id.feedDes }
        field.setText("the answer repeats my question")
        home.tapInWindows(word(R.string.setting_feedback_submit))
        // The reports list is read under its own lock, as it is shared between the backend stub
        // and the test thread. A matching record has kind "turn" and the first turn's id.
        home.waitUntil { synchronized(Store.reports) { Store.reports.any { it["kind"] == "turn" && it["turnId"] == turn(0).turnId } } }
        assertTrue(synchronized(Store.reports) { Store.reports.first { it["kind"] == "turn" } }["body"].toString().contains("the answer repeats my question"))
    }

    @Test
    fun readAloudPlaysTheServersSoundWithPlayPauseAndStop() {
        val written = mutableListOf<Int>()
        // Records the size of every buffer written to any shadow AudioTrack. A sum above zero
        // shows that sound reached playback, not just that the state flag changed.
        val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, bytes, _ -> synchronized(written) { written += bytes.size } }
        ShadowAudioTrack.addAudioDataListener(listener)
        try {
            home.open("13900002913")
            home.ask("read this to me please")

            home.tap(home.row(1), word(R.string.chat_answer_listen))
            // Waiting on both the Playing state and the written bytes keeps the test from
            // asserting on the pop before audio has actually started.
            home.waitUntil { home.chat.ttsPlayer.getState() == TtsState.Playing && synchronized(written) { written.sum() } > 0 }
            val pop = home.chat.binding.ttsPopLayout
            assertTrue(pop.isVisible)

            home.tap(pop, word(R.string.chat_tts_pause))
            assertEquals(TtsState.PlayPause, home.chat.ttsPlayer.getState())
            home.tap(pop, word(R.string.chat_tts_play))
            assertEquals(TtsState.Playing, home.chat.ttsPlayer.getState())

            home.tap(pop, word(R.string.chat_tts_close))
            assertFalse(pop.isVisible)
            assertFalse(home.chat.ttsPlayer.isPlaying())
        } finally {
            // The listener is registered through ShadowAudioTrack's static method, so it is
            // removed in finally, even when the test fails.
            ShadowAudioTrack.removeAudioDataListener(listener)
        }
    }

    @Test
    fun regenerateAsksAgainAndPreviousAndNextSwitchBetweenTheAnswers() {
        home.open("13900002914")
        val answer = home.ask("name a river")
        val firstText = answer.curChatItem().contents

        home.tap(home.row(1), word(R.string.chat_answer_regenerate))
        // Regenerating adds a second answer to the same question: the list grows to 2 and the
        // index moves to the new one, 1.
        home.waitUntil { answer.chatList.size == 2 && answer.curChatItem().answerStatus == AnswerStatus.end }
        home.settle()
        assertEquals(1, answer.curIndex)
        assertEquals(2, Store.conversations.getValue(home.chat.currentConversationId()!!).turns.size)

        // Previous and next switch the shown answer at once, so these asserts need no wait.
        home.tap(home.row(1), word(R.string.chat_answer_previous))
        assertEquals(0, answer.curIndex)
        assertEquals(firstText, answer.curChatItem().contents)
        home.tap(home.row(1), word(R.string.chat_answer_next))
        assertEquals(1, answer.curIndex)
    }

    @Test
    fun shareOpensTheShareSheetWhichSharesTheConversation() {
        home.open("13900002915")
        home.ask("what is a ferry")

        home.tap(home.row(1), word(R.string.chat_answer_share))
        home.tapInWindows(word(R.string.chat_recent_session_share_system))

        var chooser: Intent? = null
        home.waitUntil {
            // Drains the queue of started activities until a chooser appears. The sequence stops
            // at the first null, and the wait retries on later rounds.
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }?.let { chooser = it }
            chooser != null
        }
        val sent = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("what is a ferry"))
    }

    @Test
    fun anAnswerThatSearchedTheWebListsItsPages() {
        home.open("13900002916")
        home.ask("Travel plans for the summer")
        // The page count is read from the row's own heading, so the dialog check below follows
        // whatever number the stub returned.
        val pages = Regex("Searched (\\d+) pages").find(home.texts(home.row(1)))!!.groupValues[1].toInt()

        // the search's head opens its stages; the row of the pages' logos lists them
        home.tap(home.row(1), "Searched $pages pages")
        home.tap(home.row(1), "Sources")

        // The count stays 0 while no dialog or list exists. The wait ends only when the dialog's
        // list holds exactly that many pages.
        home.waitUntil { (ShadowDialog.getLatestDialog()?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWebSearch)?.adapter?.itemCount ?: 0) == pages }
    }

    @Test
    fun aWhiteboardAnswerOpensItsBoard() {
        home.open("13900002917")
        home.ask("make an html page of my plan")

        home.tap(home.row(1), "Words of make an html page of my plan")

        val started = shadowOf(app).nextStartedActivity
        assertEquals(WhiteboardActivity::class.java.name, started.component!!.className)
    }

    private fun windowsViews(): List<View> {
        val global = android.view.WindowManagerGlobal.getInstance()
        // Flattens every window's root, including popups and dialogs, into one list of views using
        // the robot's descendants walk.
        return global.viewRootNames.mapNotNull { global.getRootView(it) }.flatMap { home.descendants(it) }
    }
}
