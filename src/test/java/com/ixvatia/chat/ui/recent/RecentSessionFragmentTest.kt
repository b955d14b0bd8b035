/*
 * Hosts HomeMessageFragment in a bare FragmentActivity and reads the sessions of
 * RecentSessionAdapter from its child RecentSessionFragment's list. Conversations are made by
 * posting straight to the backend's chat endpoint. After the first load, the page is updated only
 * through EventBus events, which the test posts itself with ids taken from a fresh
 * RecentSessionViewModel refresh. Waits step the main looper, and a timeout fails the test.
 */
package com.ixvatia.chat.ui.recent

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import app.config3.LoginSession
import backend.BackendStub
import com.ixvatia.chat.event.ChatConversationDeleteEvent
import com.ixvatia.chat.event.ChatConversationEvent
import com.ixvatia.chat.ui.home.HomeMessageFragment
import com.ixvatia.chat.ui.recent.adapter.RecentSessionAdapter
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.feed.TestLogin
import com.ixvatia.model.chat.RecentSessionData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * Through the messages page: HomeMessageFragment holds the recent conversation list, which
 * shows the conversations chats made and follows the chat's conversation events.
 */
@RunWith(RobolectricTestRunner::class)
class RecentSessionFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    /**
     * A 30 second read timeout, because chat reads the whole streamed answer.
     */
    private val http = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checked once more after the loop, so a timeout fails the test instead of letting it
        // carry on.
        assertTrue("timed out", condition())
    }

    private fun chat(question: String) {
        // The question goes into the JSON unescaped, so it must not contain quotes.
        val body = """{"agentId":"1001","query":"$question","conversationId":"00000000-0000-0000-0000-000000000000"}"""
        val request = Request.Builder().url(System.getProperty("api.base.url") + "core/conversation/chat/v3")
            .post(body.toRequestBody("application/json".toMediaType()))
            .header("x-ixvatia-authorization", "Bearer ${LoginSession.loginInfo?.token}").build()
        http.newCall(request).execute().use { it.body!!.string() }
    }

    /** The conversations as the backend lists them now. */
    private fun backendList(): List<RecentSessionData> {
        // A separate view model; its observer is never removed, and only the first Success is
        // returned.
        val model = RecentSessionViewModel()
        var list: List<RecentSessionData>? = null
        model.uiState.observeForever { if (it is SessionListState.Success) list = it.list }
        model.loadSessions(hasTop = true, refreshMode = RefreshMode.refresh)
        idleUntil { list != null }
        return list!!
    }

    @Test
    fun theMessagesPageListsConversationsAndFollowsTheChat() {
        TestLogin.loginAsNewUser()
        chat("first question")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so it and its child fragment exist on the next
        // lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeMessageFragment()).commitNow()
        val home = activity.supportFragmentManager.fragments.single() as HomeMessageFragment
        // The messages page must hold exactly one child fragment, the recent list; single fails
        // otherwise.
        val list = home.childFragmentManager.fragments.single() as RecentSessionFragment
        // The list's adapter is a ConcatAdapter, so the session adapter is picked out of its
        // parts.
        val adapter = (list.binding.recyclerView.adapter as ConcatAdapter).adapters
            .filterIsInstance<RecentSessionAdapter>().single()
        // The one conversation is the one chat made before the page opened.
        idleUntil { adapter.sessions().size == 1 }
        assertEquals("first question", adapter.sessions().single().sessionTitle)

        // A new conversation's end event from the chat brings it into the list.
        chat("second question")
        // The backend's list gives the id the event needs.
        val second = backendList().first { it.sessionTitle == "second question" }
        EventBus.getDefault().post(ChatConversationEvent(second.sessionId, null, statues = 2, newSession = true))
        idleUntil { adapter.sessions().any { it.sessionId == second.sessionId } }

        // A conversation deleted in the chat leaves the list.
        EventBus.getDefault().post(ChatConversationDeleteEvent(second.sessionId))
        idleUntil { adapter.sessions().none { it.sessionId == second.sessionId } }
        // Only the first conversation remains, checked by title.
        assertEquals(listOf("first question"), adapter.sessions().map { it.sessionTitle })
    }
}
