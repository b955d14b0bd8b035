package com.ixvatia.chat.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.BackendStub
import com.ixvatia.chat.ui.chat.v1.ChatActivity
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.router.AppRouter
import com.ixvatia.wanyu.http.internal.ApiConfig
import network.NetworkManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/**
 * Job 5: the chat link (wxb://router/chat/chatV2) with only a bot id opens ChatDeepLinkActivity,
 * which fetches the bot (core/bot/query/v2) and opens the chat page with it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class ChatDeepLinkActivityTest {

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

    @Before
    fun setUp() {
        NetworkManager.setupHttpClient(RuntimeEnvironment.getApplication(), false, ApiConfig.currentConfig(), emptyList())
    }

    private fun nextStarted(page: Activity): Intent? {
        val end = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && !page.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next == null) Thread.sleep(20)
        }
        return next ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun aChatLinkOpensTheChatWithItsBot() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppRouter.navigate(from, "wxb://router/chat/chatV2?botId=1001")
        val link = shadowOf(from).nextStartedActivity
        assertEquals(ChatDeepLinkActivity::class.java.name, link?.component?.className)

        val page = Robolectric.buildActivity(ChatDeepLinkActivity::class.java, link).setup().get()
        val chat = nextStarted(page)

        assertEquals(ChatActivity::class.java.name, chat?.component?.className)
        @Suppress("DEPRECATION")
        val args = chat!!.getParcelableExtra<ChatPageArguments>("chat_argument")!!
        assertEquals("1001", args.botItem.id)
        assertEquals("Assistant", args.botItem.name())
        assertTrue(page.isFinishing)
    }

    @Test
    fun aLinkWithoutABotClosesWithoutOpeningAChat() {
        val page = Robolectric.buildActivity(
            ChatDeepLinkActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatDeepLinkActivity::class.java)
        ).setup().get()

        assertTrue(page.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
