package trace

import android.os.SystemClock
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

/**
 * Named performance traces: a trace collects timed events and stages from its start until it
 * finishes, then logs them. Starting a trace that runs already starts it over.
 */
class TraceManager private constructor() {

    private val traces = ConcurrentHashMap<String, TraceSession>()

    fun startTrace(name: String): TraceSession? {
        val session = TraceSession(name) { traces.remove(name, it) }
        traces[name] = session
        return session
    }

    /** The running trace of that name; null when none runs. */
    fun getTrace(name: String): TraceSession? = traces[name]

    /** A running trace: its events, its stages (each timed from the one before) and their failures. */
    class TraceSession internal constructor(
        val name: String,
        private val onFinish: (TraceSession) -> Unit,
    ) {
        private val start = SystemClock.elapsedRealtime()
        private var last = start
        val records = mutableListOf<String>()

        fun addEvent(eventName: String, eventDesc: String, params: Map<String, Any>? = null): TraceSession {
            records += "event $eventName ($eventDesc) at ${SystemClock.elapsedRealtime() - start}ms ${params ?: ""}"
            return this
        }

        fun addStage(stageName: String, stageDesc: String): TraceSession? {
            val now = SystemClock.elapsedRealtime()
            records += "stage $stageName ($stageDesc) took ${now - last}ms"
            last = now
            return this
        }

        fun fail(code: Int, message: String?): TraceSession {
            records += "failed $code ${message ?: ""}"
            return this
        }

        fun finish() {
            Timber.d("trace $name: ${records.joinToString("; ")}")
            onFinish(this)
        }
    }

    companion object {
        val instance: TraceManager by lazy { TraceManager() }
    }
}
