/*
 * Walks one BotManager through its sources in turn. With both caches and the static mainBot
 * emptied, init yields the bundled bot, which has no suggested questions. reset then loads the
 * backend's bot into the database. Finally, a new manager started with only the memory cache
 * cleared picks up that database copy.
 */
package com.ixvatia.chat.router

import android.os.Looper
import app.bot.BotCacheMode
import app.bot.BotRepository2
import app.bot.CacheTarget
import backend.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main bot: the one kept in the store, else the bundled mainbot.json; the backend's homepage bot replaces it and is kept. */
@RunWith(RobolectricTestRunner::class)
class MainBotTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    @Test
    fun theBundledBotUntilTheHomepageBotIsFetchedAndKept() {
        BotRepository2.getInstance().clear(CacheTarget.BOTH)
        BotManager.setMainBot(null)
        val manager = BotManager()

        manager.init(RuntimeEnvironment.getApplication())
        val bundled = manager.getDefaultBot()
        assertEquals("Assistant", bundled.name)
        assertTrue(bundled.sugQuestions.isNullOrEmpty())

        // reset does not wait for the fetch. The loop idles the main looper every 20 ms, for up to
        // 10 s, until the database holds a main bot.
        manager.reset()
        val end = System.currentTimeMillis() + 10_000
        while (BotRepository2.getInstance().getMainBot(BotCacheMode.DATABASE_ONLY) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(manager.getDefaultBot().sugQuestions!!.isNotEmpty())

        // The next start reads the kept bot before the asset.
        BotManager.setMainBot(null)
        // Only memory is cleared, so the database copy written after reset is what the next init
        // finds.
        BotRepository2.getInstance().clear(CacheTarget.MEMORY_ONLY)
        BotManager().init(RuntimeEnvironment.getApplication())
        // mainBot is static; the new manager's init sets it to the same bot the first manager now
        // returns.
        assertEquals(manager.getDefaultBot(), BotManager.mainBot)
        assertTrue(BotManager.mainBot!!.sugQuestions!!.isNotEmpty())
    }
}
