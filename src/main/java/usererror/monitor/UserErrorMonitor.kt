/*
 * Collects user-visible and network error events and stores them as trace records once the monitor
 * has been built. Events reported before initialization wait in a bounded queue. The first onBuilt
 * call either discards them when reporting is disabled or replays them through session and
 * error-code gates into the trace database. After initialization, events go straight to an
 * ErrorTrace created for each session and path. The nested Builder supplies the Retrofit instance
 * and callback that initWithBuilder turns into a single UserErrorReporter before it calls onBuilt.
 */
package usererror.monitor

import android.app.Application
import app.trace.TraceStatus
import com.ixvatia.base.BaseReporter as BaseMonitor
import com.ixvatia.base.BaseReporter.Builder as BaseBuilder
import com.ixvatia.base.DataFactory
import com.ixvatia.base.Logger
import com.ixvatia.base.db.TraceDatabase
import com.ixvatia.base.db.TraceRepository
import com.ixvatia.base.entities.TraceType
import com.ixvatia.usererrormonitor.core.ErrorTrace
import com.ixvatia.usererrormonitor.entities.ErrorData
import com.ixvatia.usererrormonitor.entities.ReportParams
import com.ixvatia.usererrormonitor.entities.ReportingConfig
import com.ixvatia.usererrormonitor.internal.NetworkErrorInterceptor
import com.ixvatia.usererrormonitor.internal.SessionReportGate
import com.ixvatia.usererrormonitor.internal.UserErrorReporter
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Retrofit
import usererror.UserErrorEventListener as ReportCallback

/**
 * 用户错误上报监控
 */
object UserErrorMonitor : BaseMonitor() {
    /**
     * Capacity of the pre-initialization queue; once 200 events are waiting, each new one evicts
     * the oldest.
     */
    private const val MAX_QUEUE_SIZE = 200
    /**
     * Set to true in the first onBuilt. The report methods read it to choose between queueing an
     * event and reporting it directly.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Deferred report: the builder lambda is kept unevaluated and only runs against a fresh
     * ReportParams during replay.
     */
    private data class PendingEvent(
        val session: String,
        val path: String,
        val builder: ReportParams.() -> Unit
    )

    private val pendingQueue = LinkedBlockingDeque<PendingEvent>(MAX_QUEUE_SIZE)

    override fun switchKey(): String {
        return "enableUserErrorMonitor"
    }

    override fun onBuilt(builder: BaseBuilder<*>) {
        super.onBuilt(builder)
        // compareAndSet lets only the first onBuilt call clear or replay the queue; later builds
        // skip this block.
        if (initialized.compareAndSet(false, true)) {
            if (!isEnabled()) {
                // Queued events are dropped here rather than kept, since nothing in this object
                // replays them after initialization when reporting is off.
                pendingQueue.clear()
                Logger.info(
                    this.tag(),
                    "[UserErrorMonitor] 初始化完成但上报未开启，已清空缓存事件"
                )
                return
            }
            flushPending()
        }
    }

    override fun createRepository(application: Application): TraceRepository {
        // Debug builds write to a separate database name, which keeps debug traces apart from
        // release ones.
        val repository = TraceRepository(
            TraceDatabase.getInstance(
                application,
                if (isDebug()) "debug_error_trace_db" else "error_trace_db"
            ).traceDao()
        )
        repository.setup(application, this, TraceType.USER_ERROR_MONITOR)
        return repository
    }

    /**
     * Returns null while reporting is disabled, so a caller's ?.report skips the event.
     */
    private fun createTrace(session: String, path: String): ErrorTrace? {
        if (!isEnabled()) return null
        return ErrorTrace.create(session, path)
    }

    private fun enqueue(event: PendingEvent) {
        try {
            val queue = pendingQueue
            // When the deque is full, the oldest event is removed to make room, so the queue holds
            // the newest 200.
            if (!queue.offerLast(event)) {
                queue.pollFirst()
                queue.offerLast(event)
            }
            Logger.info(
                tag(),
                "[UserErrorMonitor] 未初始化，事件已入队 | session=${event.session} path=${event.path}"
            )
        } catch (ex: Exception) {
            Logger.error(
                tag(),
                "[UserErrorMonitor] 入队事件失败 | session=${event.session} path=${event.path} err=${ex.message}"
            )
        }
    }

    private fun flushPending() {
        try {
            // Events are moved out of the shared deque before replay, so each drained event is
            // replayed once; events added afterwards stay queued for a later flush.
            val drained = ArrayList<PendingEvent>()
            pendingQueue.drainTo(drained)
            if (drained.isEmpty()) return
            Logger.info(
                tag(),
                "[UserErrorMonitor] 初始化完成，开始回放 ${drained.size} 条缓存事件"
            )
            for (event in drained) {
                val session = event.session
                val path = event.path
                try {
                    // An event is stored only if its session passes both the sampling and
                    // reportability checks and its error code is reportable; otherwise it is
                    // dropped without a log.
                    if (SessionReportGate.isSessionSampled(session) &&
                        SessionReportGate.isSessionReportable(session)
                    ) {
                        val params = ReportParams()
                        // The stored lambda fills params here, so the caller's values are read at
                        // replay time, not when the event was queued.
                        event.builder(params)
                        val data = ErrorData(
                            params.session, params.path, params.code,
                            params.message, params.cost, params.extension
                        )
                        if (!SessionReportGate.isErrorCodeReportable(data.errorCode)) {
                            continue
                        }
                        val json = DataFactory.instance.toJson(data)
                        // Saved with READY status. When no database manager is returned, the safe
                        // call skips the save.
                        getDbManager()?.saveTraceAsync(session, path, json, TraceStatus.READY)
                    }
                } catch (ex: Exception) {
                    Logger.error(
                        tag(),
                        "[UserErrorMonitor] 回放事件失败 | session=$session path=$path err=${ex.message}"
                    )
                }
            }
        } catch (ex: Exception) {
            Logger.error(
                tag(),
                "[UserErrorMonitor] 回放事件失败 | err=${ex.message}"
            )
        }
    }

    /**
     * The report endpoint path is always appended to the caller's list, so even the default empty
     * list yields a one-entry filter.
     */
    fun createBlacklistFilter(blackList: List<String> = emptyList()): NetworkErrorInterceptor {
        return NetworkErrorInterceptor(
            blackList + "/api/v1.0/user/app/report"
        )
    }

    fun reportUserVisibleError(builder: ReportParams.() -> Unit) {
        // Before initialization, the event is queued under the fixed session and path
        // user_error_show.
        if (!initialized.get()) {
            enqueue(PendingEvent("user_error_show", "user_error_show", builder))
            // Replay again when initialize completed while this event was being queued.
            if (initialized.get() && isEnabled()) flushPending()
            return
        }
        createTrace("user_error_show", "user_error_show")?.report(builder)
    }

    fun reportNetworkStatus(path: String, builder: ReportParams.() -> Unit) {
        if (!initialized.get()) {
            enqueue(PendingEvent("network_request_status", path, builder))
            // Same recheck as for visible errors: if onBuilt finished while this event was being
            // queued, replay now so the event is not left waiting.
            if (initialized.get() && isEnabled()) flushPending()
            return
        }
        // The request path becomes the trace path, so each endpoint gets its own trace within the
        // network_request_status session.
        createTrace("network_request_status", path)?.report(builder)
    }

    /**
     * Unlike createTrace, this looks up an existing trace for the session and path; it returns
     * null when reporting is disabled.
     */
    private fun getTrace(session: String, path: String): ErrorTrace? {
        if (!isEnabled()) return null
        return ErrorTrace.get(session, path)
    }

    /**
     * 获取上报配置
     */
    internal fun loadReportingConfig(): ReportingConfig {
        // A missing value, unparseable JSON or any thrown exception all fall back to a default
        // ReportingConfig.
        return try {
            val configJson = trackingStore()?.getConfigValue(
                "userErrorMonitorConfig"
            )
            DataFactory.instance.toObject(
                configJson,
                ReportingConfig::class.java
            ) ?: ReportingConfig()
        } catch (e: Exception) {
            ReportingConfig()
        }
    }


    class Builder(application: Application) : BaseBuilder<Builder>(application) {
        private var retrofitInstance: Retrofit? = null
        var reportCallback: ReportCallback? = null
            private set

        /**
         * Throws when withRetrofit was never called. initWithBuilder reads this before onBuilt, so
         * a missing Retrofit aborts the build and the monitor stays uninitialized.
         */
        val retrofit: Retrofit
            get() = retrofitInstance
                ?: throw NullPointerException("Retrofit is null, please set it before using UserErrorMonitor")

        override fun build(): BaseMonitor {
            return initWithBuilder(this)
        }

        fun withReportCallback(reportCallback: ReportCallback): Builder {
            this.reportCallback = reportCallback
            return this
        }

        fun withRetrofit(retrofit: Retrofit): Builder {
            retrofitInstance = retrofit
            return this
        }
    }

    /**
     * The config is loaded here only to be logged. The reporter list passed to withBuryingPoints
     * holds a single UserErrorReporter, which shares the builder's Retrofit and optional callback.
     */
    private fun initWithBuilder(builder: Builder): UserErrorMonitor {
        val reportingConfig = loadReportingConfig()
        Logger.info(tag(), "[UserErrorMonitor] reportingConfig = $reportingConfig")
        val retrofit = builder.retrofit
        val callback = builder.reportCallback
        builder.withBuryingPoints(listOf(UserErrorReporter(retrofit, callback)))
        onBuilt(builder)
        return this
    }

}
