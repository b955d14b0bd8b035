/*
 * Signs in as a new user and fetches the first page of bots directly through BotRepositoryImpl. It
 * then mounts BotListFragment, and later MyBotListFragment, in a FragmentActivity, and waits until
 * each adapter fills. The direct fetch gives the order the tag page must show. Adding a bot
 * through the same repository before the second fragment appears is what puts exactly that bot in
 * my bots.
 */
package com.ixvatia.chat.ui.bot

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.api.BotChatApi
import app.response.ServiceLocator
import backend.BackendStub
import com.ixvatia.chat.data.bot.BotTagData
import com.ixvatia.chat.data.repository.BotRepositoryImpl
import com.ixvatia.chat.ui.mybot.MyBotListFragment
import com.ixvatia.feed.TestLogin
import com.ixvatia.http.internal.adapter.response.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Through the bot screens: a tag's page lists the backend's bots, my bots list the bot added. */
@RunWith(RobolectricTestRunner::class)
class BotFragmentsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    /**
     * Polls for up to 15 s, idling the main looper every 20 ms so fragment loads can post their
     * results. It fails with "timed out" if the condition never holds.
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
    fun aTagPageListsItsBotsAndMyBotsListTheBotAdded() {
        TestLogin.loginAsNewUser()
        val repository = BotRepositoryImpl(ServiceLocator.get(BotChatApi::class.java))
        // Page 1 with a null first argument. The cast and !! fail the test on an error result or a
        // missing list.
        val bots = runBlocking { (repository.botList(null, 1) as ApiResult.Success).body.data.botList!! }

        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        // The tag info is placed in the fragment's arguments under KEY_BOT_TAG_INFO before the
        // fragment is added.
        val page = BotListFragment.newInstance(Bundle().apply { putParcelable(BotListFragment.KEY_BOT_TAG_INFO, BotTagData(null, "all")) })
        // commitNow attaches the fragment before the polling starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idleUntil { page.adapter.items.isNotEmpty() }
        // Only the first bots.size items are compared, so the page may hold more items after the
        // fetched ones.
        assertEquals(bots.map { it.id }, page.adapter.items.take(bots.size).map { it.id })

        val bot = bots.first()
        runBlocking { repository.addBot(bot.id) }
        val mine = MyBotListFragment()
        // replace removes the tag page, leaving only the my-bots fragment in the container.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, mine).commitNow()
        idleUntil { mine.adapter.items.isNotEmpty() }
        // A new user's list holds exactly the one bot added.
        assertEquals(listOf(bot.id), mine.adapter.items.map { it.id })
        // Takes the activity through pause, stop and destroy once the checks are done.
        controller.pause().stop().destroy()
    }
}
