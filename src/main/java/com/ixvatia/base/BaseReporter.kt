package com.ixvatia.base

import android.app.Application
import android.content.pm.ApplicationInfo
import app.trace.TraceEntity
import com.ixvatia.base.db.TraceDbManager
import com.ixvatia.base.db.TraceRepository
import org.json.JSONObject
import tracking.BuryingPoint
import tracking.TrackingConfig

/**
 * Base of the trace reporters (AllTrace, UserErrorMonitor): a builder takes the switch, the
 * settings and the burying points that report; once built, traces are kept in the reporter's
 * database and each trace that becomes ready is handed to every burying point, then deleted when
 * one of them reported it.
 */
abstract class BaseReporter {

    abstract class Builder<T : Builder<T>>(val application: Application) {
        internal var enabled: Boolean = false
            private set
        internal var trackingConfig: TrackingConfig? = null
            private set
        private var buryingPoints: List<BuryingPoint>? = null

        @Suppress("UNCHECKED_CAST")
        private fun self(): T = this as T

        fun withEnabled(enabled: Boolean): T {
            this.enabled = enabled
            return self()
        }

        fun withSettingsProvider(config: TrackingConfig): T {
            trackingConfig = config
            return self()
        }

        fun withBuryingPoints(points: List<BuryingPoint>): T {
            buryingPoints = points
            return self()
        }

        fun reporters(): List<BuryingPoint>? = buryingPoints

        abstract fun build(): BaseReporter
    }

    private var application: Application? = null
    private var enabled = false
    private var trackingConfig: TrackingConfig? = null
    private var buryingPoints: List<BuryingPoint> = emptyList()
    private var dbManager: TraceDbManager? = null

    /** The settings key of the remote switch of this reporter. */
    abstract fun switchKey(): String

    abstract fun createRepository(application: Application): TraceRepository

    open fun tag(): String = javaClass.simpleName

    /** Takes the builder's settings and opens the reporter's database. */
    open fun onBuilt(builder: Builder<*>) {
        val app = builder.application
        application = app
        enabled = builder.enabled
        trackingConfig = builder.trackingConfig
        buryingPoints = builder.reporters().orEmpty()
        if (isEnabled() && dbManager == null) {
            dbManager = TraceDbManager().apply { setRepository(app, createRepository(app)) }
        }
    }

    fun trackingStore(): TrackingConfig? = trackingConfig

    /** On when built enabled, and the settings and the remote switch (when given) say so. */
    fun isEnabled(): Boolean {
        if (!enabled) return false
        val config = trackingConfig ?: return true
        return config.isEnabled() && (config.getConfigValue(switchKey()) as? Boolean ?: true)
    }

    fun isDebug(): Boolean =
        application?.applicationInfo?.let { it.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 } ?: false

    fun getDbManager(): TraceDbManager? = dbManager

    /**
     * Hands each ready trace to the burying points; a trace one of them reported is deleted.
     */
    suspend fun report(traces: List<TraceEntity>) {
        for (trace in traces) {
            val json = try {
                JSONObject(trace.traceData)
            } catch (e: Exception) {
                Logger.error(tag(), "[Report] unreadable trace ${trace.traceId}: ${e.message}")
                continue
            }
            val properties = DataFactory.instance.jsonStringToMap(trace.traceData).orEmpty()
            var reported = false
            for (point in buryingPoints) {
                try {
                    if (point.trackEvent(trace.session, trace.traceId, properties, "")) reported = true
                    if (point.trackJson(trace.session, json)) reported = true
                } catch (e: Exception) {
                    Logger.error(tag(), "[Report] ${point.getTag()} failed: ${e.message}")
                }
            }
            if (reported) dbManager?.deleteTraceAsync(trace.session, trace.traceId)
        }
    }
}
