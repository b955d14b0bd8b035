/*
 * Drives the deep-link entry point against the stub backend. A link with a known bot id is routed
 * to ChatDeepLinkActivity, which starts ChatActivity and finishes. An unknown id shows a toast and
 * starts nothing, and an intent without an id finishes at once. Each test reads the application's
 * queue of started activities to see what the page launched.
 */
package com.ixvatia.chat.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.BackendStub
import com.ixvatia.chat.ui.chat.v1.ChatActivity
import android.widget.TextView
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.router.AppRouter
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The chat link (wxb://router/chat/chatV2) with only a bot id opens ChatDeepLinkActivity,
 * which fetches the bot (core/bot/query/v2) and opens the chat page with it.
 */
@RunWith(RobolectricTestRunner::class)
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

    /**
     * Pumps the main looper every 20 ms until the page starts an activity, the page starts
     * finishing, or 10 seconds pass. It returns the started intent, or null if none appears.
     */
    private fun nextStarted(page: Activity): Intent? {
        val end = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && !page.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next == null) Thread.sleep(20)
        }
        // One more read catches an intent queued during the last idle, in the round where
        // isFinishing ended the loop before it was checked.
        return next ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun aChatLinkOpensTheChatWithItsBot() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Navigating from a plain activity only queues an intent, so the next line reads the
        // target class from it instead of a running page.
        AppRouter.navigate(from, "wxb://router/chat/chatV2?botId=1001")
        val link = shadowOf(from).nextStartedActivity
        assertEquals(ChatDeepLinkActivity::class.java.name, link?.component?.className)

        // The routed intent is reused as is, so the page sees the link's botId=1001 exactly as the
        // router delivered it.
        val page = Robolectric.buildActivity(ChatDeepLinkActivity::class.java, link).setup().get()
        val chat = nextStarted(page)

        assertEquals(ChatActivity::class.java.name, chat?.component?.className)
        assertTrue(page.isFinishing)
        // the bot's chat, under its name
        val shown = Robolectric.buildActivity(ChatActivity::class.java, chat).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The chat activity must hold exactly one fragment, or single() throws.
        val fragment = shown.supportFragmentManager.fragments.single() as ChatFragment
        assertEquals("1001", fragment.botItem.id)
        assertEquals("Assistant", ChatFragment.getBinding(fragment).titleBar.titleText.text.toString())
    }

    @Test
    fun aLinkWithABotTheBackendDoesNotKnowSaysSoAndOpensNoChat() {
        val link = Intent(RuntimeEnvironment.getApplication(), ChatDeepLinkActivity::class.java).putExtra("botId", "9999")
        val page = Robolectric.buildActivity(ChatDeepLinkActivity::class.java, link).setup().get()

        assertNull(nextStarted(page))
        assertTrue(page.isFinishing)
        // The toast text is compared word for word with the shown string, read from its message
        // view.
        assertEquals("该智能体暂不可用", ShadowToast.getLatestToast().view.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun aLinkWithoutABotClosesWithoutOpeningAChat() {
        val page = Robolectric.buildActivity(
            ChatDeepLinkActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatDeepLinkActivity::class.java)
        ).setup().get()

        // Finishing is already true right after setup. With no bot id, the page closes during
        // creation without waiting for any request.
        assertTrue(page.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
