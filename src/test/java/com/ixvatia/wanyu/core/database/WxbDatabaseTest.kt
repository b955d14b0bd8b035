/*
 * Checks WxbDatabase's session DAO on a fresh in-memory Room database for each test: two sessions
 * are inserted, one has its time updated, the other is deleted, and only the updated one is read
 * back.
 */
package com.ixvatia.wanyu.core.database

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.session.db.SessionEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WxbDatabaseTest {
    private lateinit var database: WxbDatabase

    @Before
    fun open() {
        // The database lives only in memory, so nothing carries over between tests. Main-thread
        // queries are allowed because the DAO is called directly on the test thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WxbDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = database.close()

    @Test
    fun sessionsAreStoredUpdatedAndDeleted() {
        val dao = database.getSessionDao()
        dao.insertSessions(listOf(SessionEntity("a", name = "first"), SessionEntity("b", name = "second")))
        dao.updateTime("a", 42L)
        dao.deleteSessionsByIds(listOf("b"))

        val sessions = dao.getAllSessions()
        assertEquals(listOf("a"), sessions.map { it.id })
        assertEquals(42L, sessions.single().time)
    }
}
