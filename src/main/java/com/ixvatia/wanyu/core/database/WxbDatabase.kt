/*
 * Room database at schema version 7 with session and bot tables, reached through two DAOs; the
 * version must equal the last migration's end version.
 */
package com.ixvatia.wanyu.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.dao.BotDao
import app.dao.SessionDao
import app.db.StringListConverter
import app.session.db.BotEntity
import app.session.db.SessionEntity

@Database(
    entities = [SessionEntity::class, BotEntity::class],
    version = 7,
    exportSchema = false
)
@TypeConverters(StringListConverter::class)
abstract class WxbDatabase:RoomDatabase() {
    abstract fun getSessionDao(): SessionDao
    abstract fun getBotDao(): BotDao
}
