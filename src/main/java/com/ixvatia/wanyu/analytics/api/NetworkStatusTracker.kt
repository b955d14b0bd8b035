/*
 * Records each network request twice. First it sends an api event through the current tracking
 * session. Then it reports network status to UserErrorMonitor under the session name
 * network_request_status. That name is in TraceReporter.excludedSessions, so these records are not
 * forwarded again as user_error_monitor events. The URL path is normalized before the monitor
 * report.
 */
package com.ixvatia.wanyu.analytics.api

import app.config.AnalyticsReporter
import com.ixvatia.common.extfun.toMap
import com.ixvatia.wanyu.http.internal.ApiConfig
import com.ixvatia.wanyu.http.internal.toRelativePath
import org.json.JSONObject
import usererror.monitor.UserErrorMonitor

class NetworkStatusTracker {
    fun trackNetworkStatus(
        url: String,
        statusCode: Int,
        statusMsg: String,
        apiCode: Int,
        duration: Long,
        requestId: String = "",
    ) {
        val params = JSONObject()
        params.put("bhv_type", "network")
        params.put("url", url)
        params.put("status_code", statusCode.toString())
        params.put("status_msg", statusMsg)
        params.put("api_code", apiCode.toString())
        params.put("duration", duration.toString())
        params.put("request_id", requestId)

        // When there is no tracking session the api event is skipped, but the monitor report below
        // still runs.
        AnalyticsReporter.getTrackingSession()?.trackEvent("api", params)
        // Any failure during normalization or reporting is swallowed; the api event has already
        // been sent by then.
        kotlin.runCatching {
            val path = url.toRelativePath(ApiConfig.getBaseUrl())
                .substringBefore("?")
                .split("/")
                .joinToString("/") { segment ->
                    when {
                        // The UUID pattern checks only length and charset, so any 36-character
                        // hex-and-dash segment is masked.
                        segment.matches(Regex("\\d+")) ||  // 数字
                                segment.matches(Regex("[0-9a-fA-F-]{36}"))  // UUID
                        -> "*"
                        else -> segment
                    }
                }

            UserErrorMonitor.reportNetworkStatus(path) {
                this.path = path
                this.session = "network_request_status"
                this.code = statusCode
                // The message field holds the status code as text; statusMsg travels only inside
                // extension.
                this.message = statusCode.toString()
                this.cost = duration.toDouble()
                this.extension = params.toMap()
            }
        }
    }
}
