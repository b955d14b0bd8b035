package com.ixvatia.common.view.jsbridge

/**
 * What native code answers a page's bridge call with: code 0 when handled, non-zero otherwise,
 * with an optional message and data.
 */
data class BridgeBaseResult(
    val code: Int,
    val msg: String? = null,
    val data: Any? = null,
)
