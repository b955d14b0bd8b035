/*
 * Holds the options for a chat history request: an append flag, plus an optional turn id and
 * direction.
 */
package com.ixvatia.chat.ui.chat.vm

data class ChatHistoryExtParam(
    val isAppendData: Boolean,
    val turnId: String? = null,
    val direction: Int? = null
)
