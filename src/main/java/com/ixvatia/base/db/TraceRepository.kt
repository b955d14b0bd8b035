package com.ixvatia.base.db

import android.content.Context
import app.trace.TraceEntity
import app.trace.TraceStatus
import app.trace.storage.TraceDao
import com.ixvatia.base.BaseReporter
import com.ixvatia.base.entities.TraceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The trace table of one reporter. Once set up, every trace that becomes READY is handed to the
 * reporter, which reports it.
 */
class TraceRepository(private val dao: TraceDao) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var traceType: TraceType? = null
        private set

    fun setup(context: Context, reporter: BaseReporter, type: TraceType) {
        traceType = type
        scope.launch {
            dao.getTracesByStatus(TraceStatus.READY).collect { traces ->
                if (traces.isNotEmpty()) reporter.report(traces)
            }
        }
    }

    fun findTrace(session: String, traceId: String): Flow<TraceEntity?> = dao.getTraceBySession(session, traceId)

    suspend fun insert(trace: TraceEntity) = dao.insert(trace)

    suspend fun update(trace: TraceEntity) = dao.update(trace)

    fun deleteTrace(session: String, traceId: String): Int = dao.deleteTrace(session, traceId)

    suspend fun deleteTraces(traceIds: List<String>): Int = dao.deleteTracesByIds(traceIds)

    /** Marks the traces whose report failed, so the next report sends them again. */
    fun purgeTraces(traceIds: List<String>): Int = dao.updateStatusByIds(traceIds, TraceStatus.FAIL)

    fun getTracesByLimit(limit: Int): List<TraceEntity> = dao.getTracesExcludingStatusLimit(limit, TraceStatus.SUCCESS)

    /** The traces not yet reported (unfinished), or those reported. */
    fun getTraces(unfinished: Boolean): List<TraceEntity> =
        if (unfinished) dao.getTracesExcludingStatus(TraceStatus.SUCCESS) else dao.getTracesByStatusSync(TraceStatus.SUCCESS)
}
