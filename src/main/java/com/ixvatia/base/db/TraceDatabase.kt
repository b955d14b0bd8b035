/*
 * Provides a Room database holding TraceEntity rows, with one instance cached per database name.
 */
package com.ixvatia.base.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.trace.TraceEntity
import app.trace.storage.TraceDao
import java.util.concurrent.ConcurrentHashMap

@Database(entities = [TraceEntity::class], version = 1, exportSchema = false)
@TypeConverters(StatusConverter::class)
abstract class TraceDatabase : RoomDatabase() {

    abstract fun traceDao(): TraceDao

    companion object {

        @Volatile
        private var databases: MutableMap<String, TraceDatabase> = ConcurrentHashMap()

        /**
         * Double-checked locking means concurrent callers asking for the same name share a single
         * instance. Later calls skip the lock.
         */
        fun getInstance(context: Context, dbName: String): TraceDatabase {
            var res = databases[dbName]
            if (res == null) {
                synchronized(this) {
                    res = databases[dbName]
                    if (res == null) {
                        res = Room.databaseBuilder(
                            context.applicationContext,
                            TraceDatabase::class.java, dbName
                        ).build()
                        databases.put(dbName, res!!)
                    }
                }
            }
            return res!!
        }
    }
}
