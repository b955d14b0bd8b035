/*
 * Forwards Mermaid events to AnalyticsTracker, turning the optional parameter map into a
 * JSONObject; a null map still sends an empty object.
 */
package com.ixvatia.wanyu.utils.mermaid

import analytics2.AnalyticsTracker
import org.json.JSONObject

/**
 * Mermaid 模块埋点封装
 *
 * - 所有埋点只依赖通用 AnalyticsTracker
 */
object MermaidAnalytics {

    fun trackEvent(
        eventName: String,
        parameters: Map<String, Any?>? = null,
    ) {
        AnalyticsTracker.trackEvent(eventName, parameters.toJson())
    }

    fun Map<String, Any?>?.toJson(): JSONObject {
        val json = JSONObject()

        if (this != null) {
            for ((key, value) in this) {
                json.put(key, value)
            }
        }

        return json
    }
}
