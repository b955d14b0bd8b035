/*
 * Builds one Room database per business key, caches it, and hands out its DAOs; both DAO getters
 * go through getDatabase.
 */
package app.database

import android.content.Context
import androidx.room.Room
import app.dao.BotDao
import app.dao.SessionDao
import com.ixvatia.wanyu.core.database.WxbDatabase
import com.ixvatia.wanyu.core.database.getMigration1To2
import com.ixvatia.wanyu.core.database.getMigration2To3
import com.ixvatia.wanyu.core.database.getMigration3To4
import com.ixvatia.wanyu.core.database.getMigration4To5
import com.ixvatia.wanyu.core.database.getMigration5To6
import com.ixvatia.wanyu.core.database.getMigration6To7

object DatabaseProvider {

    const val DEFAULT_NAME = "default"

    /**
     * Cache keyed by bizKey, with a null key stored under DEFAULT_NAME; nothing in this object
     * removes entries.
     */
    @JvmField
    val databases: MutableMap<String, WxbDatabase> = mutableMapOf()

    fun getHistoryDao(context: Context, bizKey: String?): SessionDao {
        return getDatabase(context, bizKey).getSessionDao()
    }

    /**
     * DM表
     */
    fun getChatDao(context: Context, bizKey: String?): BotDao {
        return getDatabase(context, bizKey).getBotDao()
    }

    /**
     * Synchronized so two threads that miss the cache together do not build two instances for one
     * file.
     */
    @Synchronized
    fun getDatabase(context: Context, bizKey: String?): WxbDatabase {
        // A null key maps to "default", giving the file wxb-database-default; key "abc" gives
        // wxb-database-abc.
        val key = bizKey ?: DEFAULT_NAME
        // The migrations cover each step from version 1 to 7, so a file at any of those versions
        // is upgraded when opened.
        return databases[key] ?: Room.databaseBuilder(
            context,
            WxbDatabase::class.java, "wxb-database-$key"
        )
            .addMigrations(getMigration1To2())
            .addMigrations(getMigration2To3())
            .addMigrations(getMigration3To4())
            .addMigrations(getMigration4To5())
            .addMigrations(getMigration5To6())
            .addMigrations(getMigration6To7())
            .build().apply {
                databases[key] = this
            }
    }
}
