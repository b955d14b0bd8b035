/*
 * Writes a session and its bot for user u1 through DatabaseProvider's DAOs, moves the session's
 * time forward, and then reads the joined summary back. It also checks that user u2 sees none of
 * it. DatabaseProvider holds open databases in its shared databases map, so the @After step
 * empties that map between tests.
 */
package app.database

import app.session.db.SessionAllInfo
import com.ixvatia.chat.data.model.session.asDbModel
import com.ixvatia.chat.data.model.session.asExternalModel
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.RecentSessionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The local copy of the conversation list: sessions with their bots, kept per user. */
@RunWith(RobolectricTestRunner::class)
class DatabaseProviderTest {

    /**
     * A getter, so each access asks Robolectric for the application of the current run rather than
     * keeping one from construction.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        // Each cached database is closed before the shared map is emptied, because the map
        // outlives one test and would otherwise hand this test's instances to the next.
        DatabaseProvider.databases.values.forEach { it.close() }
        DatabaseProvider.databases.clear()
    }

    @Test
    fun savedSessionsReadBackWithTheirBotsAndStayWithTheirUser() = runBlocking(Dispatchers.IO) {
        val bot = BotItem(id = "1001", name = "Assistant", sugQuestions = listOf("a", "b"))
        val session = RecentSessionData(sessionId = "c1", time = 20L, botId = "1001", top = true)
            .apply { sessionTitle = "Trip plans" }

        // Session and bot go through two different DAOs of the same user. The summary read below
        // still carries the bot, so it pairs the session with the bot whose id matches its botId,
        // 1001 here.
        DatabaseProvider.getHistoryDao(context, "u1").upsertSessions(listOf(session.asDbModel()))
        DatabaseProvider.getChatDao(context, "u1").upsertBots(listOf(bot.asDbModel()))
        // updateTime changes only the time of session c1, from 20 to 30. The title and the top
        // flag must survive it, as the assertions below check.
        DatabaseProvider.getHistoryDao(context, "u1").updateTime("c1", 30L)

        val stored: List<SessionAllInfo> = DatabaseProvider.getHistoryDao(context, "u1").getAllSessionSummaries()
        // single() also fails if u1 holds more than one row, so the upsert did not duplicate the
        // session.
        val read = stored.single().asExternalModel()
        assertEquals("c1", read.sessionId)
        assertEquals("Trip plans", read.sessionTitle)
        assertEquals(30L, read.time)
        assertEquals(true, read.top)
        assertEquals("Assistant", stored.single().botEntity?.asExternalModel()?.name)
        assertEquals(listOf("a", "b"), stored.single().botEntity?.sugQuestions)

        // Nothing written for u1 may show up in u2's database.
        assertTrue(DatabaseProvider.getHistoryDao(context, "u2").getAllSessions().isEmpty())
    }
}
