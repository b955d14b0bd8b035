package com.ixvatia.model.chat

/**
 * Body of the conversation config, pin and unpin requests.
 */
data class ConversationConfigRequest(
    val conversationId: String?,
    val soundInfoConfig: SoundInfoConfig? = null
)
