package com.ixvatia.sse.mock

/**
 * 解析后的 SSE 事件（直接缓存，避免重复解析）
 */
data class ParsedSseEvent(
    val event: String?,
    val data: String,
    val id: String? = null
)
