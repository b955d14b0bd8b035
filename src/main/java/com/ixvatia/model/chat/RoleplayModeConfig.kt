package com.ixvatia.model.chat

/**
 * Role-play mode of a conversation, set from the React Native background page.
 */
data class RoleplayModeConfig(
    val isRoleplayMode: Boolean = false,
    val roleplayModeCapability: String = "",
    val conversationId: String? = null
)
