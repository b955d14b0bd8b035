package com.ixvatia.sse.data

/**
 * Ids of one sentence of a conversation, e.g. the answer whose generation is cancelled.
 */
data class ChatIds(
    val conversationId: String? = null,
    val turnId: String? = null,
    val sentenceId: String? = null
)
