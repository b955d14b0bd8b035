/*
 * A pre-init session that keeps a COLLECTING/READY state. Closing it runs the parent close once,
 * marks it READY and moves it into PreInitCacheManager's ready cache.
 */
package app.cache

import app.trace.TraceStatus

/**
 * Trace Session
 */
class TraceSession : TraceSession2() {
    var state: TraceStatus = TraceStatus.COLLECTING

    override fun reset() {}

    override fun close(extensionParams: Map<String, Any>) {
        // A second close returns here, so the parent close and the move run only once.
        if (state == TraceStatus.READY) {
            return
        }
        super.close(extensionParams)
        state = TraceStatus.READY
        val traceId = traceId
        val sessionName = sessionName
        if (traceId.isNullOrBlank() || sessionName.isNullOrBlank()) return
        PreInitCacheManager.moveToReady(traceId, sessionName, this)
    }
}
