package com.ixvatia.chat.data.chat

/**
 * Exposure data of the conversation list entry.
 */
data class SessionTraceData(
    val unreadCount: Int = 0
)
