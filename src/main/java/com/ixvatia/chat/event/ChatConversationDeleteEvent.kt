/*
 * Carries a possibly null conversation id when a conversation is deleted.
 */
package com.ixvatia.chat.event

data class ChatConversationDeleteEvent(
    val cId: String?,
)
