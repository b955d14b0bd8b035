package com.ixvatia.model.chat

/**
 * Name and avatar a conversation was given.
 */
data class ConversationConfig(
    val name: String = "",
    val avatar: String = "",
    val conversationId: String? = null
)
