/*
 * Room row for one trace's data, keyed by session plus traceId, starting in COLLECTING status.
 */
package app.trace

import androidx.room.Entity

@Entity(
    tableName = "trace_table",
    primaryKeys = ["session","traceId"]
)
data class TraceEntity(
    val session: String,
    val traceId: String,
    val traceData: String,
    var status: TraceStatus = TraceStatus.COLLECTING
)
