package com.ixvatia.badge.core

import com.ixvatia.badge.data.BadgeInfo

enum class BadgeAction { ADDED, CLEARED }

/**
 * A badge change. key is the badge's path: a conversation's badge sits under the conversation list,
 * as "recentConversations.<conversationId>"; other nodes use their own key.
 */
data class BadgeEvent(
    val key: String,
    val action: BadgeAction,
    val badgeInfo: BadgeInfo?
)

fun interface BadgeEventListener {
    fun onBadgeEvent(event: BadgeEvent)
}
