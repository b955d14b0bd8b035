/*
 * Stores and updates trace records per session and trace id through a TraceRepository, running
 * most writes as fire-and-forget coroutines on a cached pool of daemon threads. setRepository must
 * be called before any other method, because each operation reads the lateinit repository and
 * would otherwise throw. The Async methods return at once and give no ordering between separate
 * calls, while the suspend variants run in the caller's coroutine and can be sequenced. Lookups
 * take the first value that the repository's findTrace flow emits.
 */
package com.ixvatia.base.db

import android.content.Context
import app.trace.TraceEntity
import app.trace.TraceStatus
import com.ixvatia.base.Logger
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull as w0
import kotlinx.coroutines.launch

class TraceDbManager {

    private val tag = "TraceDBManager"
    /**
     * Daemon threads do not keep the JVM alive, so work still queued on this pool does not delay
     * process exit.
     */
    private val dispatcher = Executors.newCachedThreadPool { r -> createDaemonThread(r) }.asCoroutineDispatcher()
    private val scope = CoroutineScope(dispatcher)
    private lateinit var repository: TraceRepository

    private fun createDaemonThread(r: Runnable): Thread {
        val thread = Thread(r)
        thread.isDaemon = true
        return thread
    }

    /**
     * The context is ignored and only the repository is kept. A later call replaces it for every
     * coroutine that reads it afterwards.
     */
    fun setRepository(context: Context, traceRepository: TraceRepository) {
        this.repository = traceRepository
    }

    fun saveTraceAsync(
        session: String,
        traceId: String,
        traceData: String,
        status: TraceStatus
    ) {
        scope.launch {
            // This is an upsert. If the flow emits null or completes empty, firstOrNull yields
            // null and the insert branch runs; otherwise the stored row is updated.
            val existingTrace = repository.findTrace(session, traceId).w0()
            if (existingTrace == null) {
                // 插入
                val newTrace = TraceEntity(
                    session = session,
                    traceId = traceId,
                    traceData = traceData,
                    status = status,
                )
                repository.insert(newTrace)
                Logger.log(tag, "Session closed: $session | insertedTrace: $newTrace")
            } else {
                // 更新
                val updatedTrace = existingTrace.copy(
                    traceData = traceData,
                    status = status
                )
                repository.update(updatedTrace)
                Logger.log(tag, "Session closed: $session | updatedTrace: $updatedTrace")
            }
        }
    }


    fun deleteTraceAsync(sessionId: String, traceId: String) {
        scope.launch {
            repository.deleteTrace(sessionId, traceId)
        }
    }

    suspend fun deleteTracesSuspend(sessionIds: List<String>): Int {
        return repository.deleteTraces(sessionIds)
    }

    suspend fun purgeTracesSuspend(sessionIds: List<String>): Int {
        return repository.purgeTraces(sessionIds)
    }

    /**
     * This runs synchronously on the caller's thread with no dispatcher switch.
     */
    fun getTracesByLimit(limit: Int): List<TraceEntity> {
        return repository.getTracesByLimit(limit)
    }

    fun updateTraceDataAsync(
        sessionId: String,
        traceId: String,
        traceData: String,
        status: TraceStatus
    ) {
        scope.launch {
            val existingTrace = repository.findTrace(sessionId, traceId).w0()
            // When no row matches the session and trace id, nothing is written and no log line is
            // emitted.
            existingTrace?.let {
                val updatedTrace = it.copy(
                    traceData = traceData,
                    status = status
                )
                repository.update(updatedTrace)
            }
        }
    }

    suspend fun closeSessionSuspend(
        sessionId: String,
        traceId: String,
        traceData: String,
        status: TraceStatus
    ) {
        // Unlike saveTraceAsync, a missing row ends the call without inserting anything.
        val existingTrace = repository.findTrace(sessionId, traceId).w0() ?: return
        val updatedTrace = existingTrace.copy(
            traceData = traceData,
            status = status
        )
        repository.update(updatedTrace)
        Logger.log(tag, "Session closed: $sessionId | updatedTrace: $updatedTrace")
    }

    suspend fun insertTraceSuspend(
        traceId: String,
        sessionId: String,
        traceData: String,
        status: TraceStatus = TraceStatus.COLLECTING
    ) {
        val trace = TraceEntity(
            traceId = traceId,
            session = sessionId,
            traceData = traceData,
            status = status,
        )
        repository.insert(trace)
    }

    fun insertAndCloseTraceAsync(
        traceId: String,
        session: String,
        traceData: String,
        status: TraceStatus = TraceStatus.COLLECTING
    ) {
        // Both steps run in order in one coroutine, so the lookup in closeSessionSuspend happens
        // only after insertTraceSuspend has returned. The same traceData and status are written
        // twice, first by the insert and then by the update, which also logs.
        scope.launch {
            insertTraceSuspend(traceId, session, traceData, status)
            closeSessionSuspend(session, traceId, traceData, status)
        }
    }

    fun insertTraceAsync(
        traceId: String,
        session: String,
        traceData: String,
        status: TraceStatus = TraceStatus.COLLECTING
    ) {
        scope.launch {
            insertTraceSuspend(traceId, session, traceData, status)
        }
    }

    fun closeSessionAsync(session: String, traceId: String, traceData: String, status: TraceStatus) {
        scope.launch {
            closeSessionSuspend(session, traceId, traceData, status)
        }
    }

    fun getUnfinishedTraces(): List<TraceEntity> {
        // This is read synchronously on the calling thread.
        return repository.getTraces(true)
    }


}
