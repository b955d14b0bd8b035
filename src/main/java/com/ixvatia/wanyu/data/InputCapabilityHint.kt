/*
 * Carries three optional hint strings for input selections, all defaulting to null.
 */
package com.ixvatia.wanyu.data

data class InputCapabilityHint(
    val selectAll: String? = null,
    val selectThink: String? = null,
    val selectSearch: String? = null
)
