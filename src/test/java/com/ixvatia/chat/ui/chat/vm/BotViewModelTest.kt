package com.ixvatia.chat.ui.chat.vm

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.response.NetworkResult
import backend.BackendStub
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.wanyu.http.internal.ApiConfig
import network.NetworkManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 5's lookup: a chat link that carries only a bot id has the link page fetch the bot
 * (core/bot/query/v2) through BotViewModel, built by BotViewModelFactory as ChatDeepLinkActivity
 * builds it; a found bot is routed to, an unknown one closes the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class BotViewModelTest {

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

    private lateinit var viewModel: BotViewModel
    private val results = ArrayList<Any>()

    @Before
    fun setUp() {
        NetworkManager.setupHttpClient(RuntimeEnvironment.getApplication(), false, ApiConfig.currentConfig(), emptyList())
        viewModel = ViewModelProvider(ViewModelStore(), BotViewModelFactory()).get(BotViewModel::class.java)
        viewModel.botResultLive.observeForever { results += it }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aLinkedBotIdIsFetchedIntoAValidBot() {
        viewModel.fetchBot("1001")
        idleUntil { results.size >= 2 }

        assertEquals(NetworkResult.Loading, results[0])
        val success = results[1] as NetworkResult.Success<*>
        // the page routes only on isSuccess(), with the fetched bot
        assertTrue(success.isSuccess())
        val bot = success.payload.data as com.ixvatia.model.chat.BotItem
        assertEquals("1001", bot.id)
        assertEquals("Assistant", bot.name())
        assertEquals("official", bot.botType)
    }

    @Test
    fun anUnknownBotIsAnAnswerThatIsNotASuccess() {
        viewModel.fetchBot("no-such-bot")
        idleUntil { results.size >= 2 }

        assertEquals(NetworkResult.Loading, results[0])
        // the server answers with its error code: the page shows the disabled hint and closes
        val answer = results[1] as NetworkResult.Success<*>
        assertTrue(answer.toString(), !answer.isSuccess())
    }
}
