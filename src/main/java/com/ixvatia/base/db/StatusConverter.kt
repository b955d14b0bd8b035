package com.ixvatia.base.db

import androidx.room.TypeConverter
import app.trace.TraceStatus

/**
 * Stores a TraceStatus in the trace table by its name.
 */
class StatusConverter {
    @TypeConverter
    fun fromStatus(status: TraceStatus): String = status.name

    @TypeConverter
    fun toStatus(name: String): TraceStatus = TraceStatus.valueOf(name)
}
