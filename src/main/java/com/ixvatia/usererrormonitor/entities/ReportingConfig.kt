package com.ixvatia.usererrormonitor.entities

/**
 * The user error monitor's settings (remote config key userErrorMonitorConfig): sampling rate,
 * overall and per session; sessions and error codes left out; at most one upload per
 * maxReportFrequency seconds, in batches of maxBatchSize events.
 */
data class ReportingConfig(
    val samplingRate: Double = 1.0,
    val sessionSamplingRates: Map<String, Double> = emptyMap(),
    val excludedSessions: List<String> = emptyList(),
    val excludedErrorCodes: List<Int> = emptyList(),
    val maxReportFrequency: Int = 5,
    val maxBatchSize: Int = 20
) {
    fun getSamplingRateForSession(session: String): Double = sessionSamplingRates[session] ?: samplingRate

    fun shouldReportSession(session: String): Boolean = session !in excludedSessions

    fun shouldReportError(code: Int): Boolean = code !in excludedErrorCodes
}
