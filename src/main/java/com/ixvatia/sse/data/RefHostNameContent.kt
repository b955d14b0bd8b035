package com.ixvatia.sse.data

/**
 * Payload of the refHostName event: the sites the answer cites.
 */
data class RefHostNameContent(
    val refHostName: MutableList<RefInfo>? = null
)
