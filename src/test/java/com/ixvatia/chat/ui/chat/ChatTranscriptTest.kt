/*
 * Builds real conversations on the stub backend over raw HTTP, then reads them back through
 * BotChatApi. It opens the chat-history route with that data and checks what ChatActivityV2 shows.
 * Helpers walk view trees for text, lay out the whole RecyclerView so every turn exists as a
 * child, and click the delete option in the popup's own window. The first test deletes a favourite
 * and expects the page to close. The second opens the transcript from Mine's favourites list, ends
 * the session at the backend, and expects the refusal message with the page left open.
 */
package com.ixvatia.chat.ui.chat

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.BotChatApi
import app.config3.LoginSession
import app.response.ServiceLocator
import backend.BackendStub
import com.didi.drouter.api.DRouter
import com.ixvatia.chat.R
import com.ixvatia.feed.TestLogin
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.sse.data.ChatConversationItem
import com.ixvatia.wanyu.ui.mine.ActionType
import com.ixvatia.wanyu.ui.mine.MineCardFragment
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import router.RouterPaths
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The route chat/chatHistory shows a conversation's turns, questions and rendered answers
 * in order; opened with a favourite, the title bar's more icon deletes it and the page closes. A
 * favourite in Mine's list opens it, and a delete the backend refuses shows its message.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTranscriptTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The 30-second read timeout gives the chat endpoint room, since each question waits for a
     * full answer before returning.
     */
    private val http = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()
    private val base get() = System.getProperty("api.base.url")!!
    private val userId get() = LoginSession.loginInfo?.user?.userId ?: LoginSession.loginInfo?.user?.id

    /**
     * Sends one request to the stub backend's base URL, taken from the api.base.url system
     * property, using the current login token as a bearer header. It returns the raw body text. A
     * GET or DELETE passes a null body to method().
     */
    private fun call(method: String, path: String, body: String? = null): String {
        val request = Request.Builder().url(base + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .header("x-ixvatia-authorization", "Bearer ${LoginSession.loginInfo?.token}").build()
        return http.newCall(request).execute().use { it.body!!.string() }
    }

    /** A conversation with the main bot in which the person asked [questions], and the app's reading of it. */
    private fun conversation(vararg questions: String): ChatConversationItem {
        // The new conversation's id is pulled out of the response as the first "data" string
        // value. The !! fails the test if the backend answers in any other shape.
        val id = Regex("\"data\":\"([^\"]+)\"").find(call("POST", "core/conversations/users/$userId/bots/1001/conversation", "{}"))!!.groupValues[1]
        // Each question is sent in turn and its response is ignored, so the questions become turns
        // in the order given.
        questions.forEach { call("POST", "core/conversation/chat/v3", """{"agentId":"1001","query":"$it","conversationId":"$id"}""") }
        // The conversation is then read through the app's own API, so the page receives the same
        // item the app would parse.
        val result = runBlocking { ServiceLocator.create(BotChatApi::class.java).sessionChatHistoryV2(id) }
        return (result as ApiResult.Success).body.data!!
    }

    /**
     * Each idle advances the main looper's clock by 500 ms and runs what falls due in that span,
     * including delayed posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Opens the route as a person's tap would, with the page's arguments. */
    private fun open(conversation: ChatConversationItem, favoriteId: String?): ChatActivityV2 {
        val args = Bundle().apply {
            putParcelable("bundle_chat_conversation_item", conversation)
            putParcelable("bundle_chat_conversation_bot", ChatServiceProxy.getMainBot())
            favoriteId?.let { putString("bundle_chat_favorite_Id", it) }
        }
        // Starting through DRouter with the application as context only queues an intent. The next
        // lines take that intent and build ChatActivityV2 from it, checking the route resolved to
        // that class.
        DRouter.build(RouterPaths.ChatRoutes.CHAT_HISTORY_ROUTE).putExtra("chat_argument", args).start(app)
        idle()
        val intent = shadowOf(app).nextStartedActivity!!
        assertEquals(ChatActivityV2::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ChatActivityV2::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Collects TextView texts depth-first in child order. With shownOnly, a view that is not shown
     * drops its whole subtree. A toast's view is never attached, which is why the toast reader
     * passes false.
     */
    private fun texts(view: View, shownOnly: Boolean = true): List<String> = when {
        shownOnly && !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), shownOnly) }
        else -> emptyList()
    }

    /** The texts each turn shows, in list order, with the list laid out at its full height. */
    private fun turns(page: ChatActivityV2): List<String> {
        val list = page.findViewById<RecyclerView>(R.id.rvChat)
        // An exact 1080 width with an unspecified height lets the RecyclerView lay out every item
        // at full height. Otherwise only the rows that fit the default size would exist as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { list.getChildViewHolder(it) is com.ixvatia.chat.ui.chat.rv.ChatTurnItemVH }
            .map { texts(it).joinToString("\n") }
    }

    /** Clicks the title bar's more icon, then the popup's Delete. */
    private fun deleteFromTitleBar(page: ChatActivityV2) {
        page.findViewById<View>(R.id.ivMore).performClick()
        idle()
        val global = WindowManagerGlobal.getInstance()
        // The popup is a separate window, so the Delete text is searched for among all root views
        // known to WindowManagerGlobal, not in the page's own hierarchy.
        fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
        global.viewRootNames.mapNotNull { global.getRootView(it) }.flatMap { all(it) }
            .filterIsInstance<TextView>().first { it.text.toString() == "Delete" }.performClick()
        // Waits up to 15 seconds for any toast to appear, since both the success and the refusal
        // paths end with one. It does not assert, so the caller's checks on the toast text report
        // a timeout.
        val end = System.currentTimeMillis() + 15_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * Joins every text inside the latest toast with spaces, and gives "" when there is no toast.
     */
    private fun latestToastText(): String = ShadowToast.getLatestToast()?.view?.let { texts(it, shownOnly = false).joinToString(" ") }.orEmpty()

    private fun favorites(): String = call("GET", "core/user/reactions/list/v1?action=favorite")

    @Test
    fun theTranscriptShowsTheTurnsAndItsMoreIconDeletesTheFavourite() {
        TestLogin.loginAsNewUser()
        val conversation = conversation("first question", "second question about tides")
        // The favourite is the first answer sentence of the first turn. Its id is what the
        // favourite and reactions endpoints use.
        val favorite = conversation.turnList!!.first().answerSentence.first().sentenceId
        call("POST", "core/user/chat/action/v1", """{"sentenceId":"$favorite","action":"favorite"}""")
        assertTrue(favorites().contains(favorite))

        val page = open(conversation, favorite)

        val shown = turns(page)
        assertEquals(2, shown.size)
        assertTrue(shown[0], shown[0].startsWith("first question"))
        assertTrue(shown[1], shown[1].startsWith("second question about tides"))
        // the answers are rendered markdown: a heading, bold text and a code block, no markup left
        assertTrue(shown[1], shown[1].contains("You asked") && shown[1].contains("It has 27 characters in 4 words") && shown[1].contains("1. second"))
        assertFalse(shown[1], shown[1].contains("###") || shown[1].contains("**") || shown[1].contains("```"))

        deleteFromTitleBar(page)

        assertEquals("Deleted", latestToastText())
        assertTrue(page.isFinishing)
        assertFalse(favorites().contains(favorite))
    }

    @Test
    fun aFavouriteInMinesListOpensItsTranscriptWhereARefusedDeleteShowsTheBackendsMessage() {
        TestLogin.loginAsNewUser()
        val conversation = conversation("first question")
        val favorite = conversation.turnList!!.first().answerSentence.first().sentenceId
        call("POST", "core/user/chat/action/v1", """{"sentenceId":"$favorite","action":"favorite"}""")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val favourites = MineCardFragment.newInstance(ActionType.favorite, 0)
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, favourites).commitNow()
        val end = System.currentTimeMillis() + 15_000
        // Loops until the fragment holds fetched items and the list shows at least two child
        // views, or 15 seconds pass. Clicking the first child before then would find nothing to
        // open.
        while ((favourites.getItems().isEmpty() || favourites.binding.recyclerView.childCount < 2) && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        favourites.binding.recyclerView.getChildAt(0).performClick()
        idle()
        val intent = shadowOf(app).nextStartedActivity!!
        assertEquals(ChatActivityV2::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(ChatActivityV2::class.java, intent).setup().get().also { idle() }
        assertTrue(turns(page).single().startsWith("first question"))
        // signed out on another device: the session ends at the backend
        call("DELETE", "user/sessions/$userId")

        // With the session removed at the backend, the delete call is refused. The helper still
        // returns once the refusal toast appears.
        deleteFromTitleBar(page)

        assertEquals("login required", latestToastText())
        // A refused delete leaves the transcript open, unlike the successful one in the first
        // test.
        assertFalse(page.isFinishing)
    }
}
