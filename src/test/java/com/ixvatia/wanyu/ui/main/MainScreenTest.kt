package com.ixvatia.wanyu.ui.main

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.config3.LoginSession
import backend.BackendStub
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.chat.ui.recent.ConvoTestApp
import com.ixvatia.feed.TestLogin
import com.ixvatia.model.Page
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.wanyu.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Job 2: the main screen holds the chat home, and its drawer lists the user's conversations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ConvoTestApp::class)
class MainScreenTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    /** Asks the main bot a question over the backend's chat stream; the answer makes the conversation. */
    private fun chat(question: String) {
        val body = """{"agentId":"1001","query":"$question","conversationId":"00000000-0000-0000-0000-000000000000"}"""
        val request = Request.Builder().url(System.getProperty("api.base.url") + "core/conversation/chat/v3")
            .post(body.toRequestBody("application/json".toMediaType()))
            .header("x-ixvatia-authorization", "Bearer ${LoginSession.loginInfo?.token}").build()
        OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()
            .newCall(request).execute().use { it.body!!.string() }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theChatHomeShowsAndTheDrawerListsTheConversations() {
        TestLogin.loginAsNewUser()
        chat("what is the tide table")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val args = ChatPageArguments(botItem = ChatServiceProxy.getMainBot(), referPage = Page.main, inHomeFragment = true)
        main.addFragment(ChatFragment.newInstance(Bundle().apply { putParcelable("chat_argument", args) }))
        main.refreshSidebar()
        main.openDrawer()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(main.supportFragmentManager.findFragmentById(R.id.chatContainer) is ChatFragment)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        // the host draws no frames here: each step runs the drawer's frame (its slide) by hand
        idleUntil { drawer.computeScroll(); drawer.isDrawerOpen(main.findViewById<View>(R.id.sidebarLayout)) }
        val list = main.findViewById<RecyclerView>(R.id.rvSidebarContent)
        idleUntil { "what is the tide table" in texts(list) }
    }
}
