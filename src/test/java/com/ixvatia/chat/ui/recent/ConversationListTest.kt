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
import com.ixvatia.wanyu.ui.sidebar.SidebarViewModel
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * Job 7: the conversations that chats created show in the list and the drawer; rename, pin and
 * delete show at once and again after a restart, from the backend and from the local database.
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

    private val http = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()

    /** Idles until [condition] holds once (a refresh's save empties the table for a moment before it fills it). */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Asks the bot a question, as the chat page does; the answer's stream makes the conversation. */
    private fun chat(question: String) {
        val body = """{"agentId":"1001","query":"$question","conversationId":"00000000-0000-0000-0000-000000000000"}"""
        val request = Request.Builder().url(System.getProperty("api.base.url") + "core/conversation/chat/v3")
            .post(body.toRequestBody("application/json".toMediaType()))
            .header("x-ixvatia-authorization", "Bearer ${LoginSession.loginInfo?.token}").build()
        http.newCall(request).execute().use { it.body!!.string() }
    }

    private fun loadList(model: RecentSessionViewModel): List<RecentSessionData> {
        var list: List<RecentSessionData>? = null
        val observer = androidx.lifecycle.Observer<SessionListState> { if (it is SessionListState.Success) list = it.list }
        model.uiState.observeForever(observer)
        model.loadSessions(hasTop = true, refreshMode = RefreshMode.refresh)
        idleUntil { list != null }
        model.uiState.removeObserver(observer)
        return list!!
    }

    private fun local(): List<RecentSessionData> = runBlocking(Dispatchers.IO) { SessionRepositoryImpl.getLocalSessions() }

    @Test
    fun renamePinAndDeleteShowAtOnceAndAfterARestart() {
        // Activities an earlier test left open would be taken as the top one for the rename's loading dialog.
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
        shadowOf(Looper.getMainLooper()).idle()
        TestLogin.loginAsNewUser()
        chat("first question")
        chat("second question")

        val model = RecentSessionViewModel()
        val listed = loadList(model)
        assertEquals(2, listed.size)
        val (second, first) = listed
        assertEquals("first question", first.sessionTitle)
        // The list's save runs on a scope of its own; a late one would land after the restart's.
        idleUntil { local().size == 2 }

        val changes = ArrayList<Pair<RecentSessionData, SessionChangeType>>()
        model.sessionChange.observeForever { it?.let(changes::add) }
        model.renameSession(first, "Trip plans")
        idleUntil { changes.any { it.second == SessionChangeType.Edit } }
        assertEquals("Trip plans", changes.last().first.sessionTitle)

        var pinned: RecentSessionData? = null
        model.topSession.observeForever { pinned = it }
        model.changeTop(first)
        idleUntil { pinned != null }
        assertEquals(true, pinned!!.top)

        model.deleteSession(second)
        idleUntil { changes.any { it.second == SessionChangeType.Delete } }
        assertEquals(second.sessionId, changes.last().first.sessionId)

        // A restart: a new list model reads the backend again and stores what it shows.
        val again = loadList(RecentSessionViewModel())
        assertEquals(listOf(first.sessionId), again.map { it.sessionId })
        assertEquals("Trip plans", again.single().sessionTitle)
        assertEquals(true, again.single().top)
        idleUntil { local().let { rows -> rows.map { it.sessionId } == listOf(first.sessionId) && rows.single().sessionTitle == "Trip plans" } }

        // The drawer shows the same list, first from the local database.
        val drawer = SidebarViewModel()
        var shown: List<RecentSessionData> = emptyList()
        drawer.sessions.observeForever { shown = it }
        drawer.loadSessions()
        idleUntil { shown.map { it.sessionId } == listOf(first.sessionId) }
        val items = drawer.buildSidebarItems(shown, first.sessionId, null)
        assertTrue(items.any { it is com.ixvatia.wanyu.ui.sidebar.SidebarItem.ConversationItem && it.isSelected && it.data.top == true })
    }

    @Test
    fun aRefreshReplacesTheLocalListWhileALoadMoreAddsToIt() {
        TestLogin.loginAsNewUser()
        chat("kept question")
        val stale = RecentSessionData(sessionId = "stale", time = 1L).apply { sessionTitle = "gone on the server" }
        runBlocking(Dispatchers.IO) { SessionRepositoryImpl.upsertSessions(listOf(stale.asDbModel())) }

        val model = RecentSessionViewModel()
        val shown = loadList(model)
        idleUntil { local().map { it.sessionId } == shown.map { it.sessionId } }

        runBlocking(Dispatchers.IO) { SessionRepositoryImpl.upsertSessions(listOf(stale.asDbModel())) }
        var page: List<RecentSessionData>? = null
        model.uiState.observeForever { if (it is SessionListState.Success && it.refreshMode == RefreshMode.loadMore) page = it.list }
        model.loadSessions(shown.last().time, false, RefreshMode.loadMore)
        idleUntil { page != null }
        assertTrue(page!!.isEmpty())
        Thread.sleep(300)
        assertEquals(setOf("stale") + shown.map { it.sessionId }, local().map { it.sessionId }.toSet())
    }
}
