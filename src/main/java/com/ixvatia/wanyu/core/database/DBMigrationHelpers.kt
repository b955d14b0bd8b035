/*
 * Defines the Room migrations that move the local database from schema version 1 to version 7, one
 * version per step. Room applies them in order when they are registered, so a version 3 database
 * runs only 3→4 through 6→7. Most steps add NOT NULL columns to the sessions table with a default
 * value, so existing rows stay valid. The 2→3 step instead drops sessions and creates it again
 * alongside a new bots table. Each getter at the end returns one of these shared migration
 * objects.
 */
package com.ixvatia.wanyu.core.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

 /**
  * SQLite only allows ADD COLUMN with NOT NULL when a non-null DEFAULT is given, so existing rows
  * get '' for the text columns and 0 for the integer ones.
  */
 val MIGRATION_1_2 = object: Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE sessions ADD COLUMN botId TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessions ADD COLUMN userId TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessions ADD COLUMN botAlias TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessions ADD COLUMN botKind INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE sessions ADD COLUMN botState INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE sessions ADD COLUMN createTime INTEGER NOT NULL DEFAULT 0")
    }
}


 /**
  * The recreated sessions table does not have the botAlias, botKind and botState columns added in
  * 1→2. Room checks the finished tables against the version 7 entities, so these definitions plus
  * the later added columns must match SessionEntity and BotEntity.
  */
 val MIGRATION_2_3 = object:Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // 注意：这会导致之前的会话数据丢失
        database.execSQL("DROP TABLE IF EXISTS sessions")
        
        // 重建 sessions 表
        database.execSQL("""
            CREATE TABLE IF NOT EXISTS sessions (
                id TEXT PRIMARY KEY NOT NULL,
                name TEXT NOT NULL,
                time INTEGER NOT NULL,
                state INTEGER NOT NULL,
                botId TEXT NOT NULL,
                userId TEXT NOT NULL,
                createTime INTEGER NOT NULL
            )
        """)
        
        // 创建 bots 表
        database.execSQL("""
            CREATE TABLE IF NOT EXISTS bots (
                id TEXT PRIMARY KEY NOT NULL,
                name TEXT NOT NULL,
                alias TEXT NOT NULL,
                description TEXT NOT NULL,
                avatar TEXT NOT NULL,
                state INTEGER NOT NULL,
                fullDesc TEXT NOT NULL,
                botIndex INTEGER NOT NULL,
                openingRemarks TEXT NOT NULL,
                sugQuestions TEXT,
                extra TEXT NOT NULL
            )
        """)
    }
}

/**
 * Existing sessions get an empty botName.
 */
val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE sessions ADD COLUMN botName TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * Both columns default to empty text for rows already stored.
 */
val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE sessions ADD COLUMN conversationName TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessions ADD COLUMN conversationAvatar TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * 添加 top 字段
 */
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE sessions ADD COLUMN top INTEGER NOT NULL DEFAULT 0")
    }
}

/**
 * 添加 historySource 字段
 */
val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Rows stored before version 7 are all marked with this literal source; new inserts take
        // whatever value the entity supplies.
        database.execSQL("ALTER TABLE sessions ADD COLUMN historySource TEXT NOT NULL DEFAULT 'wenxiaobai'")
    }
}

/**
 * Each getter returns the same object on every call instead of building a new Migration.
 */
fun getMigration1To2(): Migration = MIGRATION_1_2
fun getMigration2To3(): Migration = MIGRATION_2_3
fun getMigration3To4(): Migration = MIGRATION_3_4
fun getMigration4To5(): Migration = MIGRATION_4_5
fun getMigration5To6(): Migration = MIGRATION_5_6
fun getMigration6To7(): Migration = MIGRATION_6_7
