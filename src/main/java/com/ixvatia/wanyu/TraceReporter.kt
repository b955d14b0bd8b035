/*
 * Wires two tracking systems, a user error monitor and a full-chain trace builder, to the same
 * config lookup. Each trace event goes to the caller's report callback. Only when that callback
 * returns true does trackSession send the same params to UserErrorMonitor as a user-visible error
 * record. Events the monitor hands back pass through reportUserErrors. It drops excluded sessions
 * and events that lack both session and path, then sends each remaining one to AnalyticsReporter
 * as user_error_monitor.
 */
package com.ixvatia.wanyu

import android.app.Application
import alltrace.AllTrace
import app.config.AnalyticsReporter
import app.config3.AppEnvironment
import app.config3.RemoteConfig
import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.common.extfun.toMap
import network.CommonRetrofit
import org.json.JSONObject
import app.params.CommonParamsProvider
import timber.log.Timber
import tracking.BuryingPoint
import tracking.TrackingConfig
import usererror.UserErrorEventListener
import usererror.monitor.UserErrorMonitor

object TraceReporter {
    /**
     * Sessions whose monitor events are dropped in reportUserErrors; the starting entry matches
     * the session name NetworkStatusTracker sets on its network reports. The list is public and
     * mutable, so entries can be added at runtime.
     */
    val excludedSessions: MutableList<String> by lazy {
        mutableListOf<String>().apply {
            add("network_request_status")
        }
    }

    /**
     * The same enabled flag goes to both builders, and the report callback's Boolean decides
     * whether a trace event also reaches the user error monitor.
     */
    fun init(application: Application, enabled: Boolean, report: (String, JSONObject) -> Boolean) {
        // 初始化用户错误监控
        UserErrorMonitor.Builder(application)
            .withEnabled(enabled)
            .withRetrofit(CommonRetrofit.createRetrofit())
            .withSettingsProvider(object : TrackingConfig {
                // Reports enabled unconditionally; the flag values themselves come from
                // getConfigValue.
                override fun isEnabled(): Boolean = true
                override fun getConfigValue(key: String): Any? = this@TraceReporter.getConfigValue(key)
            })
            .withReportCallback(object : UserErrorEventListener {
                // Monitor events arrive as a list of maps and are handed straight to
                // reportUserErrors.
                override fun onEvents(events: List<Map<String, Any?>>) {
                    reportUserErrors(events)
                }
            })
            .build()

        // 初始化全链路埋点
        AllTrace.Builder(application)
            .withEnabled(enabled)
            .setCommonParamsProvider(object : CommonParamsProvider {
                // user_did and device_id always carry the same OaidProvider value.
                override fun getCommonParams(): Map<String, String> {
                    return mapOf(
                        "user_did" to OaidProvider.getOaid(),
                        "device_id" to OaidProvider.getOaid(),
                    )
                }
            })
            .withSettingsProvider(object : TrackingConfig {
                override fun isEnabled(): Boolean = true
                override fun getConfigValue(key: String): Any? = this@TraceReporter.getConfigValue(key)
            })
            .withBuryingPoints(listOf(object : BuryingPoint {
                // Returns the callback's result to the trace library unchanged; a false result
                // skips trackSession, so undelivered events never become monitor records.
                override suspend fun trackJson(name: String, params: JSONObject): Boolean {
                    val result = report(name, params)
                    if (result) {
                        trackSession(name, params)
                    }
                    return result
                }
            }))
            .build()
    }

    /**
     * Maps the four known keys to RemoteConfig values and returns null for any other key.
     */
    private fun getConfigValue(key: String): Any? {
        // In a debug build that is not online, enableUserErrorMonitor is forced false whatever
        // remote config says; the other three keys pass straight through.
        return when (key) {
            "userErrorMonitorConfig" -> RemoteConfig.userErrorMonitorConfig
            "enableUserErrorMonitor" -> if (AppEnvironment.isDebug() && !AppEnvironment.isOnline()) false else RemoteConfig.enableUserErrorMonitor
            "allTraceConfig" -> RemoteConfig.allTraceConfig
            "enableAllTrace" -> RemoteConfig.enableAllTrace
            else -> null
        }
    }

    /**
     * Uses session_name as both path and session, with error code 0 and message "" when absent.
     * Exceptions are caught and printed so a failed report never escapes the trace callback.
     */
    private fun trackSession(sessionId: String, params: JSONObject) {
        try {
            if (AppEnvironment.isDebug()) {
                val message = "TraceManager>>>sessionId:$sessionId,params:$params"
                if (message.isNotBlank()) {
                    Timber.d(message)
                }
            }
            val name = params.optString("session_name", "")
            UserErrorMonitor.reportUserVisibleError {
                path = name
                session = name
                code = params.optInt("data_error_code", 0)
                message = params.optString("data_error_message", "")
                cost = getDataStateDuration(params)
                // The whole param set travels along as a map, including keys already copied into
                // the named fields.
                extension = params.toMap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prefers the first-state duration and falls back to the total. When both are missing or
     * non-positive it returns Int.MAX_VALUE, for example first=0 and total=350.5 gives 350.5,
     * while both absent gives 2147483647.0.
     */
    private fun getDataStateDuration(params: JSONObject): Double {
        var cost = params.optDouble("data_state_duration_first", 0.0)
        if (cost <= 0) {
            cost = params.optDouble("data_state_duration_total", 0.0)
        }
        return if (cost <= 0) Int.MAX_VALUE.toDouble() else cost
    }

    /**
     * The inner try isolates each event so one bad map does not stop the rest; the outer try
     * guards the iteration itself.
     */
    private fun reportUserErrors(events: List<Map<String, Any?>>) {
        try {
            events.forEach {
                try {
                    if (AppEnvironment.isDebug()) {
                        val message = "TraceManager>>>userErrorMonitorToHuoshan:$it"
                        if (message.isNotBlank()) {
                            Timber.d(message)
                        }
                    }
                    // A missing or non-String session becomes "", which is checked against the
                    // exclusion list before the emptiness test.
                    val session = it["session"] as? String ?: ""
                    if (excludedSessions.contains(session)) {
                        return@forEach
                    }
                    val path = it["path"] as? String ?: ""
                    // An event is dropped only when both session and path are empty; either one
                    // alone is enough to report it.
                    if (session.isEmpty() && path.isEmpty()) {
                        return@forEach
                    }
                    // Reads camelCase map keys and writes snake_case fields; a missing errorCode,
                    // errorMessage or cost is written as "" so every key is always present.
                    AnalyticsReporter.reportEvent("user_error_monitor",
                        JSONObject().apply {
                            put("error_code", it["errorCode"] ?: "")
                            put("error_message", it["errorMessage"] ?: "")
                            put("cost", it["cost"] ?: "")
                            put("session", session)
                            put("path", path)
                        }
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
