/*
 * Session sampling rates by key; the map may be null.
 */
package com.ixvatia.wanyu.data

data class AllTraceConfig(
    val sessionSamplingRates: Map<String, Double>? = null
)
