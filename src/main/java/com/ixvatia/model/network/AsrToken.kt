package com.ixvatia.model.network

/**
 * Speech recognition token (core/nls/token) and when it expires.
 */
data class AsrToken(
    val token: String? = null,
    val expired: Long? = null
)
