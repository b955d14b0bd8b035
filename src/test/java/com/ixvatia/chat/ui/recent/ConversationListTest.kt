/*
 * Checks the recent-conversation list three ways. It drives the drawer UI with ChatHomeRobot,
 * loads from the backend through RecentSessionViewModel, and reads SessionRepositoryImpl's local
 * store. Conversations are made either by the robot asking in the chat home or by chat posting
 * straight to the backend's chat endpoint with the signed-in token. loadList takes the first
 * Success after a refresh, and local reads the stored list, so tests can compare what the backend
 * gives with what was saved. Waits step the main looper and fail after 15 seconds.
 */
package com.ixvatia.chat.ui.recent

import android.os.Looper
import app.config3.LoginSession
import backend.BackendStub
import com.ixvatia.chat.data.repository.SessionChangeType
import com.ixvatia.chat.data.repository.SessionRepositoryImpl
import com.ixvatia.chat.data.model.session.asDbModel
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.feed.TestLogin
import com.ixvatia.model.chat.RecentSessionData
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.ixvatia.chat.ui.chat.v1.ChatHomeRobot
import com.ixvatia.wanyu.ui.setting.SettingActivity
import com.ixvatia.wanyu.R as WR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * A long press on a conversation of the main screen's drawer renames (not to an empty name),
 * pins and deletes it, and the drawer shows it at once and, after a restart, from the backend;
 * Settings' Clear chats empties the drawer; a refresh of the list replaces the local one while a
 * load-more adds to it.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationListTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    /**
     * A 30 second read timeout, because chat reads the whole streamed answer before returning.
     */
    private val http = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()

    /** Idles until [condition] holds once (a refresh's save empties the table for a moment before it fills it). */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // Fails the test with "timed out" once 15 seconds pass, instead of returning with the
            // condition still false.
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Asks the bot a question, as the chat page does; the answer's stream makes the conversation. */
    private fun chat(question: String) {
        // The question is put into the JSON as is, so it must not contain quotes or backslashes.
        val body = """{"agentId":"1001","query":"$question","conversationId":"00000000-0000-0000-0000-000000000000"}"""
        // The base url comes from the api.base.url system property and must end with a slash for
        // the path to join.
        val request = Request.Builder().url(System.getProperty("api.base.url") + "core/conversation/chat/v3")
            .post(body.toRequestBody("application/json".toMediaType()))
            .header("x-ixvatia-authorization", "Bearer ${LoginSession.loginInfo?.token}").build()
        // Reads the body to its end, so the call returns only after the stream is complete; use
        // then closes the response.
        http.newCall(request).execute().use { it.body!!.string() }
    }

    private fun loadList(model: RecentSessionViewModel): List<RecentSessionData> {
        var list: List<RecentSessionData>? = null
        // Keeps only a Success state. The observer is removed after the first one, so later states
        // can't overwrite the returned list.
        val observer = androidx.lifecycle.Observer<SessionListState> { if (it is SessionListState.Success) list = it.list }
        model.uiState.observeForever(observer)
        model.loadSessions(hasTop = true, refreshMode = RefreshMode.refresh)
        idleUntil { list != null }
        model.uiState.removeObserver(observer)
        // Non-null here, because idleUntil fails the test otherwise.
        return list!!
    }

    /**
     * Reads the stored list on the IO dispatcher, blocking the test thread until it returns.
     */
    private fun local(): List<RecentSessionData> = runBlocking(Dispatchers.IO) { SessionRepositoryImpl.getLocalSessions() }

    /** The chat home of a person who asked "first question", then "second question" in a new chat. */
    private fun homeWithTwoConversations(phone: String): ChatHomeRobot {
        val home = ChatHomeRobot().open(phone)
        home.ask("first question")
        // Opens the drawer and starts a new chat, so the second question makes a second
        // conversation.
        home.tap(home.main.window.decorView, "Conversations")
        home.tap(home.main.window.decorView, "New chat")
        // The new chat replaces the fragment, so the robot is pointed at the current chatFragment
        // before asking again.
        home.chat = home.main.chatFragment!!
        home.ask("second question")
        return home
    }

    @Test
    fun aLongPressInTheDrawerRenamesPinsAndDeletesAndClearChatsEmptiesIt() {
        val home = homeWithTwoConversations("13900003302")
        val screen = home.main.window.decorView
        val drawer = home.main.findViewById<View>(WR.id.sidebarLayout)
        // The drawer's text split into lines, so titles are matched as whole lines.
        fun shown() = home.texts(drawer).lines()
        fun opened(title: String) {
            // Taps Conversations only when the drawer is closed.
            if (!home.main.findViewById<DrawerLayout>(WR.id.drawerLayout).isDrawerOpen(drawer)) home.tap(screen, "Conversations")
            // computeScroll steps the drawer's slide, so it can settle while the looper is idled.
            home.waitUntil { home.main.findViewById<DrawerLayout>(WR.id.drawerLayout).computeScroll(); title in shown() }
        }
        fun hold(title: String) {
            opened(title)
            var row: View? = home.descendants(drawer).first { (it as? TextView)?.text?.toString() == title }
            // Walks up from the title text to the first ancestor that takes long clicks, which is
            // the row.
            while (!row!!.isLongClickable) row = row.parent as View
            row.performLongClick()
            home.settle()
        }
        // The dialog's text field is found as the one focused EditText on the screen; single fails
        // if none or several have focus.
        fun input() = home.descendants(screen).filterIsInstance<EditText>().single { it.hasFocus() }

        hold("first question")
        home.tapInWindows("Rename")
        // A name of one space must be refused with a toast, and the dialog stays open, as the
        // retry in the same field shows.
        input().setText(" ")
        home.tapInWindows("确定")
        // The toast uses its own view, so its text is read from the TextViews inside it.
        assertEquals("The name can't be empty", home.descendants(ShadowToast.getLatestToast().view).filterIsInstance<TextView>().joinToString { it.text })
        input().setText("Trip plans")
        home.tapInWindows("确定")
        home.waitUntil { "Trip plans" in shown() && "first question" !in shown() }
        hold("Trip plans")
        home.tapInWindows("Pin")
        // Pinned rows sit under a "Pinned" header, so the header must be the line directly above
        // Trip plans.
        home.waitUntil { shown().indexOf("Pinned") == shown().indexOf("Trip plans") - 1 }
        hold("second question")
        home.tapInWindows("Delete")
        home.tapInWindows("确定")
        home.waitUntil { "second question" !in shown() }

        // A restart: the list the backend gives shows the same, and is stored (the drawer's own list
        // stores nothing, so no earlier save can land after this one)
        val again = loadList(RecentSessionViewModel())
        assertEquals(listOf("Trip plans"), again.map { it.sessionTitle })
        assertEquals(true, again.single().top)
        // The store is written after the load returns, so it is waited for rather than read at
        // once.
        idleUntil { local().map { it.sessionTitle } == listOf("Trip plans") }

        // Settings' Clear chats empties the drawer
        home.tap(screen, "Settings")
        // The Settings tap starts an activity that the shadow records, and the activity is built
        // from that intent.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(home.main).nextStartedActivity).setup().get()
        home.tap(settings.window.decorView, "Clear chats")
        home.tapInWindows("Delete")
        home.waitUntil { ShadowToast.getTextOfLatestToast() == "Chats cleared" }
        // Waits for the drawer's New chat entry, since no conversation title is expected to
        // remain.
        opened("New chat")
        home.waitUntil { "Trip plans" !in shown() }
    }

    @Test
    fun twoChangesInOneStepOfTheMainThreadBothReachTheDrawer() {
        val home = homeWithTwoConversations("13900003303")
        val screen = home.main.window.decorView
        val drawer = home.main.findViewById<View>(WR.id.sidebarLayout)
        fun shown() = home.texts(drawer).lines()
        home.tap(screen, "Conversations")
        // Both conversations must be in the drawer before the deletes.
        home.waitUntil { home.main.findViewById<DrawerLayout>(WR.id.drawerLayout).computeScroll(); "first question" in shown() && "second question" in shown() }

        // The second change comes before the main thread has applied the first one's list.
        loadList(RecentSessionViewModel()).forEach { SessionRepositoryImpl.updateSession(it, SessionChangeType.Delete) }
        // Passes only if neither delete was lost when the drawer applied them.
        home.waitUntil { "first question" !in shown() && "second question" !in shown() }
    }

    @Test
    fun aRefreshReplacesTheLocalListWhileALoadMoreAddsToIt() {
        // A new user, so the backend holds only the conversation that chat makes next.
        TestLogin.loginAsNewUser()
        chat("kept question")
        // A row stored locally that the backend does not have.
        val stale = RecentSessionData(sessionId = "stale", time = 1L).apply { sessionTitle = "gone on the server" }
        runBlocking(Dispatchers.IO) { SessionRepositoryImpl.upsertSessions(listOf(stale.asDbModel())) }

        val model = RecentSessionViewModel()
        val shown = loadList(model)
        // After a refresh the store must hold exactly the backend's list, so the stale row is
        // gone.
        idleUntil { local().map { it.sessionId } == shown.map { it.sessionId } }

        // Stored again before a load-more, to show that a page does not remove it.
        runBlocking(Dispatchers.IO) { SessionRepositoryImpl.upsertSessions(listOf(stale.asDbModel())) }
        var page: List<RecentSessionData>? = null
        // Only load-more successes are taken, so the refresh state that LiveData hands to a new
        // observer is ignored.
        model.uiState.observeForever { if (it is SessionListState.Success && it.refreshMode == RefreshMode.loadMore) page = it.list }
        // Asks for the page after the last shown conversation's time; the new user has none.
        model.loadSessions(shown.last().time, false, RefreshMode.loadMore)
        idleUntil { page != null }
        assertTrue(page!!.isEmpty())
        // A fixed wait, because the empty page gives no state that shows the save finished.
        Thread.sleep(300)
        // The stale row survives the load-more, alongside every row from the refresh.
        assertEquals(setOf("stale") + shown.map { it.sessionId }, local().map { it.sessionId }.toSet())
    }
}
