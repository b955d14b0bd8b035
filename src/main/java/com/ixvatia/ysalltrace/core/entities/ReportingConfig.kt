package com.ixvatia.ysalltrace.core.entities

/**
 * The full-link trace settings (remote config key allTraceConfig): the sampling rate, overall and
 * per session.
 */
data class ReportingConfig(
    val samplingRate: Double = 1.0,
    val sessionSamplingRates: Map<String, Double> = emptyMap()
) {
    /** Each call draws anew: a rate of 1 always hits, 0 never. */
    fun isSamplingHit(session: String): Boolean = Math.random() < (sessionSamplingRates[session] ?: samplingRate)
}
