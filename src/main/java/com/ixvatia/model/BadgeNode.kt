package com.ixvatia.model

/**
 * A place that shows an unread badge: the conversation list, or one conversation in it.
 */
sealed class BadgeNode(val key: String) {
    data object recentConversations : BadgeNode("recentConversations")

    data class messageItem(val conversationId: String?) : BadgeNode("messageItem_$conversationId")
}
