/*
 * Runs two backend-stubbed scenarios as a newly signed-in user. The first goes through the list
 * view model: it loads the tags, loads the last tag's first page of bots, then uses a separate
 * follow view model to follow, check, unfollow and re-check the first bot. The second calls the
 * bot repository directly: it adds a bot, reads my bots and the general list, then deletes the
 * bot. Every step waits for its LiveData or suspend result before the next call, because each call
 * depends on the id the previous one returned.
 */
package com.ixvatia.chat.ui.bot

import android.os.Looper
import app.api.BotChatApi
import app.response.NetworkResult
import app.response.ServiceLocator
import backend.BackendStub
import com.ixvatia.chat.data.repository.BotRepositoryImpl
import com.ixvatia.chat.ui.chat.vm.BotViewModelFactory
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.feed.TestLogin
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.ixvatia.chat.ui.chat.vm.BotViewModel as FollowViewModel

/** The bot list by tag, following a bot, and adding a bot to my bots change the backend's state. */
@RunWith(RobolectricTestRunner::class)
class BotListAndFollowTest {

    /**
     * The stub backend starts once for the whole class, before any test, and both tests talk to
     * it.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    /**
     * Pumps the main looper every 20 ms until the condition holds or 15 seconds pass, which is
     * about 750 rounds. LiveData observers registered with observeForever run on that looper, so
     * without idling their captured values would stay null. The final assert makes a timeout fail
     * with "timed out" rather than with a later null dereference.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun aTagsBotsListAndFollowingThemChangesTheirStatus() {
        TestLogin.loginAsNewUser()
        val list = BotViewModel()
        var tags: List<Int?>? = null
        list.tagListLiveData.observeForever { if (it is NetworkResult.Success) tags = it.payload.data?.tagList?.map { t -> t.id } }
        list.loadBotTags()
        idleUntil { tags != null }
        // The last tag id is taken, and it may be null because the list is List<Int?>.
        val tag = tags!!.last()

        var bots: List<BotItem>? = null
        list.botListLiveData.observeForever { if (it is NetworkResult.Success) bots = it.payload.data?.botList }
        list.loadBotList(RefreshMode.refresh, tag, 1)
        idleUntil { bots != null }
        assertTrue(bots!!.isNotEmpty())
        val bot = bots!!.first()

        // Following goes through the chat package's BotViewModel, imported under an alias, built
        // by its factory. It is a different class from the list's BotViewModel above.
        val follow = BotViewModelFactory().create(FollowViewModel::class.java)
        var status: Boolean? = null
        follow.followStatusResultLive.observeForever { if (it is NetworkResult.Success) status = it.payload.data?.follow }
        var followed: Any? = null
        // A successful follow is recognised by the bot id the result carries in extra2, which the
        // next assert compares with the followed bot.
        follow.followResultLive.observeForever { if (it is NetworkResult.Success) followed = it.extra2 }
        follow.followAgent(bot.id)
        idleUntil { followed != null }
        assertEquals(bot.id, followed)
        follow.fetchFollowStatus(bot.id)
        idleUntil { status != null }
        assertTrue(status!!)

        var unfollowed = false
        follow.unfollowResultLive.observeForever { if (it is NetworkResult.Success) unfollowed = true }
        follow.unfollowAgent(bot.id)
        idleUntil { unfollowed }
        // Clearing the status first makes the wait below pass only on the fresh fetch. Otherwise
        // the earlier true would satisfy it at once and the assertFalse would read a stale value.
        status = null
        follow.fetchFollowStatus(bot.id)
        idleUntil { status != null }
        assertFalse(status!!)
    }

    @Test
    fun aBotAddedToMyBotsListsThereUntilDeleted() = runBlocking {
        TestLogin.loginAsNewUser()
        val repository = BotRepositoryImpl(ServiceLocator.get(BotChatApi::class.java))
        // Each result is cast to ApiResult.Success, so an error response fails the test with a
        // ClassCastException instead of an assertion message.
        val bot = (repository.botList() as ApiResult.Success).body.data.botList!!.first()

        assertEquals(0, (repository.addBot(bot.id) as ApiResult.Success).body.code)
        val mine = (repository.myBotList(null) as ApiResult.Success).body.data.botList.orEmpty()
        // Comparing with a one-item list holds only if the newly created user had no bots of their
        // own before the add.
        assertEquals(listOf(bot.id), mine.map { it.id })
        // The general list marks the added bot through addedTool, so one add changes both lists.
        assertEquals(true, (repository.botList() as ApiResult.Success).body.data.botList!!.first { it.id == bot.id }.addedTool)

        repository.deleteBot(bot.id)
        assertTrue((repository.myBotList(null) as ApiResult.Success).body.data.botList.orEmpty().isEmpty())
    }
}
