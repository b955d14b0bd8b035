package com.ixvatia.usererrormonitor.entities

/**
 * One stored user error: the trace's data, uploaded later as an AnalyticsEvent.
 */
data class ErrorData(
    val session: String,
    val path: String,
    val errorCode: Int,
    val errorMessage: String,
    val cost: Double,
    val extension: Map<String, Any?>?
)
