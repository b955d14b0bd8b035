/*
 * Tests the popup that lists the web pages an answer searched, against a backend started once for
 * the class. The class setup signs in one phone user, and each test's setup routes the app's HTTP
 * client through an interceptor that carries that user's token. Each test seeds a conversation
 * with one turn into the backend's store under that user, opens the popup for the turn's ids, and
 * waits on the main looper until the popup reports its loaded pages. The checks then read both the
 * reported list and the popup's RecyclerView.
 */
package com.ixvatia.chat.ui.chat.view.websearch

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Conversation
import backend.Store
import backend.Turn
import com.google.gson.JsonParser
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdRV
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.sse.data.WebSearchItem
import com.ixvatia.wanyu.http.internal.ApiConfig
import com.lxj.xpopup.core.BasePopupView
import network.NetworkManager
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/**
 * The web pages an answer searched: the popup an answer's search entry opens asks core/websearch
 * for the pages of that turn and lists them; with nothing found it lists none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class WebSearchTest {

    /**
     * The token and user id are set in the class setup and read by every test: the first for the
     * auth header, the second as the owner of the seeded conversations.
     */
    companion object {
        private lateinit var token: String
        private lateinit var userId: String

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            val base = BackendStub.startForApp()
            val client = OkHttpClient()
            // Posts JSON to the backend and returns the response's "data" object; the next two
            // calls chain on it, the session request needing the code the first one returned.
            fun post(path: String, body: String) = client.newCall(
                Request.Builder().url(base + path).post(body.toRequestBody("application/json".toMediaType())).build()
            ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonObject("data") }
            val code = post("user/verificationCode", """{"phone":"13900000411"}""")["code"].asString
            token = post("user/sessions", """{"phoneNumber":"13900000411","verificationCode":"$code"}""")["token"].asString
            userId = Store.userByToken(token)!!.id
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStub.stop()
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Installed before each test so each call the popup makes carries the signed-in user's
        // bearer token; without it the backend would not match the seeded conversation to a user.
        NetworkManager.setupHttpClient(app, false, ApiConfig.currentConfig(), listOf(Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("x-ixvatia-authorization", "Bearer $token").build())
        }))
    }

    /** A conversation of the signed-in user whose one turn asked [query]. */
    private fun askedTurn(query: String): Triple<String, String, String> {
        // Ids come from the query's hash code, so each query gets its own stable conversation and
        // turn ids that do not clash between the two tests.
        val conversation = Conversation("conv-" + query.hashCode(), userId, "1001", System.currentTimeMillis())
        val turn = Turn("turn-" + query.hashCode(), query, "q-" + query.hashCode(), "a-" + query.hashCode(), System.currentTimeMillis(), null)
        conversation.turns += turn
        Store.conversations[conversation.id] = conversation
        // The triple is (conversation id, turn id, answer sentence id), the title that openList
        // passes on to the popup.
        return Triple(conversation.id, turn.turnId, turn.answerSentenceId)
    }

    /** Opens the list as an answer's search entry does and waits for its pages. */
    private fun openList(title: Triple<String, String, String>): Pair<BasePopupView, List<WebSearchItem>?> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var loaded: List<WebSearchItem>? = null
        // Written by the listener on the main looper and read by the polling loop below;
        // onDataLoaded is the only callback that sets it.
        var done = false
        val popup = WebSearchListPop.show(activity, 4, title, null, listener = object : WebSearchPopupListener {
            override fun onCreate(popupView: BasePopupView?) {}
            override fun onShow(popupView: BasePopupView?) {}
            override fun onDataLoaded(dataList: List<WebSearchItem>?) {
                loaded = dataList
                done = true
            }
            override fun onDismiss(popupView: BasePopupView?) {}
        })
        // Polls for up to 10 seconds; on timeout loaded stays null, which the first test's
        // assertNotNull and the second's `!!` turn into failures.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A last idle lets the list bind the data it was just handed before the caller reads its
        // adapter.
        shadowOf(Looper.getMainLooper()).idle()
        return popup to loaded
    }

    @Test
    fun theSearchedPagesOfAnAnswerAreListed() {
        val (popup, pages) = openList(askedTurn("Travel plans for the summer"))

        assertNotNull(pages)
        assertEquals(4, pages!!.size)
        assertTrue(pages.all { it.title!!.startsWith("Travel notes") })
        val list = popup.findViewById<RecyclerView>(R.id.rvWebSearch)
        // Measuring and laying out the list creates its view holders, so position 0 can be read
        // from it.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals("Travel notes #1", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun aTurnWithNothingFoundListsNoPages() {
        // A query with nothing found: the backend returns an empty list, not null, so both counts
        // are 0.
        val (popup, pages) = openList(askedTurn("zzz qqq"))

        assertEquals(0, pages!!.size)
        assertEquals(0, popup.findViewById<RecyclerView>(R.id.rvWebSearch).adapter!!.itemCount)
    }
}
