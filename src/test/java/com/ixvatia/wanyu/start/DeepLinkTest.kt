package com.ixvatia.wanyu.start

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.WindowManagerGlobal
import app.deeplink.DeepLinkHandler
import backend.BackendStub
import backend.Store
import com.ixvatia.badge.core.BadgeManager
import com.ixvatia.chat.ui.chat.v1.ChatHomeRobot
import com.ixvatia.wanyu.init.push.DeepLinkActivity
import com.ixvatia.wanyu.ui.WYMainActivity
import com.ixvatia.wanyu.ui.splash.SplashActivity
import com.ixvatia.wanyu.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A wxb:// link given to the app (DeepLinkActivity, the VIEW filter) opens its screen, hot or cold; so do pushes. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The url query parameter is percent-encoded, so it comes through as one value.
     */
    private val link = "wxb://router/webview?url=https%3A%2F%2Fexample.org%2Fnews"

    private fun viewIntent(): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        // Fails with a null-pointer exception if no activity resolves the link.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo.name
        assertEquals(DeepLinkActivity::class.java.name, target)
        return view.setClassName(app.packageName, target)
    }

    private fun startedClasses(): List<String> {
        // Advancing the clock by 500 ms lets posted and delayed starts happen before the record is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Each nextStartedActivity call removes one entry, and the sequence ends at the first
        // null.
        return generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
    }

    @Test
    fun withTheMainScreenRunningTheLinkOpensItsScreen() {
        Robolectric.buildActivity(WYMainActivity::class.java).setup()
        // Drains the main screen's own starts, so only the trampoline's start is checked next.
        startedClasses()

        val trampoline = Robolectric.buildActivity(DeepLinkActivity::class.java, viewIntent()).setup().get()

        assertTrue(trampoline.isFinishing)
        assertEquals(listOf(WebActivity::class.java.name), startedClasses())
    }

    @Test
    fun onAColdStartTheLinkWaitsForTheMainScreen() {
        Robolectric.buildActivity(DeepLinkActivity::class.java, viewIntent()).setup()

        assertEquals(listOf(SplashActivity::class.java.name), startedClasses())
        // On a cold start the link is held as pending until the main screen starts, and the main
        // screen then consumes it.
        assertTrue(DeepLinkHandler.hasPendingUri())

        Robolectric.buildActivity(WYMainActivity::class.java).setup()
        assertTrue(WebActivity::class.java.name in startedClasses())
        assertTrue(!DeepLinkHandler.hasPendingUri())
    }

    @Test
    fun aReportPushMarksTheOpenConversationReadAndNotifiesOfAnotherWhoseTapOpensItsScheme() {
        val home = ChatHomeRobot().openAsNewUser()
        home.ask("first about tides")
        val first = home.chat.currentConversationId()!!
        home.tap(home.main.window.decorView, "Conversations")
        home.tap(home.main.window.decorView, "New chat")
        home.chat = home.main.chatFragment!!
        home.ask("second about reefs")
        // Marking the open conversation unread lets the first push be seen setting it read again.
        val open = Store.conversations.getValue(home.chat.currentConversationId()!!).apply { read = false }
        val badges = ArrayList<String>()
        // Records the key of each badge raised, in order.
        BadgeManager.register(home.main) { badges += it.key }

        Device.pushMessage("""{"type":"report","title":"Answer ready","content":"reefs","extras":{"conversationId":"${open.id}"}}""")
        home.waitUntil { open.read }
        // A push with no conversation id raises no badge, so only the next push adds one.
        Device.pushMessage("""{"type":"report","title":"Answer ready","content":"no conversation"}""")
        Device.pushMessage("""{"type":"report","title":"Answer ready","content":"tides","scheme":"$link","extras":{"conversationId":"$first"}}""")
        home.settle()
        assertEquals(listOf("recentConversations", "recentConversations.$first"), badges)
        val global = WindowManagerGlobal.getInstance()
        // The notification is taken to be the most recently added root view.
        val notification = global.getRootView(global.viewRootNames.last())
        assertEquals("Answer ready\ntides\n", home.texts(notification).toString())
        // Drains earlier starts, so the next started activity is the one the tap caused.
        startedClasses()
        home.tap(notification, "Answer ready")
        val tapped = shadowOf(app).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name to link, tapped.component?.className to tapped.dataString)

        Device.pushClick("""{"scheme":"$link"}""")
        // Runs the trampoline with the intent that the push click started.
        Robolectric.buildActivity(DeepLinkActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertEquals(listOf(WebActivity::class.java.name), startedClasses())
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }
}
