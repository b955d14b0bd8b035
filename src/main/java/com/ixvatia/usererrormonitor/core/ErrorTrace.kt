/*
 * Records one user-visible error for a session and path. report runs the caller's block on a
 * ReportParams, checks the session and the code against SessionReportGate, and saves the result's
 * JSON as a READY trace through the monitor's database manager. Exceptions are logged and not
 * passed to the caller.
 */
package com.ixvatia.usererrormonitor.core

import app.trace.TraceStatus
import com.ixvatia.base.DataFactory
import com.ixvatia.base.Logger
import com.ixvatia.usererrormonitor.entities.ErrorData
import com.ixvatia.usererrormonitor.entities.ReportParams
import com.ixvatia.usererrormonitor.internal.SessionReportGate
import usererror.monitor.UserErrorMonitor

/**
 * One user error report of a session and path: when the session is sampled and reportable and
 * the error code is reported, the error is stored READY, to be uploaded.
 */
class ErrorTrace private constructor(val session: String, val path: String) {

    fun report(builder: ReportParams.() -> Unit) {
        try {
            // The session is checked before the caller's block runs, so a session that is not
            // sampled or not reportable costs nothing more.
            if (!SessionReportGate.isSessionSampled(session) || !SessionReportGate.isSessionReportable(session)) return
            val params = ReportParams().apply {
                // Session and path are preset from the trace. The block may still overwrite them,
                // and the stored data takes the block's values.
                session = this@ErrorTrace.session
                path = this@ErrorTrace.path
            }
            params.builder()
            val data = ErrorData(params.session, params.path, params.code, params.message, params.cost, params.extension)
            // This check has to come after the block, since only the block sets the code; a code
            // left unset stays 0 and is checked as 0.
            if (!SessionReportGate.isErrorCodeReportable(data.errorCode)) return
            // With no database manager, the report is dropped without a log.
            UserErrorMonitor.getDbManager()
                ?.saveTraceAsync(session, path, DataFactory.instance.toJson(data), TraceStatus.READY)
        } catch (e: Exception) {
            Logger.error(UserErrorMonitor.tag(), "[ErrorTrace] report failed | session=$session path=$path err=${e.message}")
        }
    }

    companion object {
        /**
         * Both create and get return a new trace; nothing is kept between calls.
         */
        fun create(session: String, path: String): ErrorTrace = ErrorTrace(session, path)

        fun get(session: String, path: String): ErrorTrace = ErrorTrace(session, path)
    }
}
