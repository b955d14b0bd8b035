package com.ixvatia.badge.data

import com.ixvatia.model.BadgeNode

/**
 * Unread count shown on a badge node, with extra attributes (e.g. the conversation's id). id is
 * the node's key, under which the badge is cached.
 */
data class BadgeInfo(
    val badgeNode: BadgeNode,
    val count: Int,
    val attrs: Map<String, String>? = null
) {
    val id: String
        get() = badgeNode.key
}
