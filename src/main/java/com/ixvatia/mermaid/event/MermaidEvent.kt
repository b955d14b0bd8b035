/*
 * Each method forwards the caller's params unchanged to MermaidManager.trackEvent under a fixed
 * event name for module load, render error or chart display.
 */
package com.ixvatia.mermaid.event

import app.mermaid.MermaidManager

/**
 * The mermaid chart events, reported through the host's tracker.
 */
object MermaidEvent {
    fun sendModuleLoad(params: Map<String, Any?>) {
        MermaidManager.trackEvent("mermaid_module_load", params)
    }

    fun sendRenderError(params: Map<String, Any?>) {
        MermaidManager.trackEvent("mermaid_render_error", params)
    }

    fun sendChartDisplay(params: Map<String, Any?>) {
        MermaidManager.trackEvent("mermaid_chart_display", params)
    }
}
