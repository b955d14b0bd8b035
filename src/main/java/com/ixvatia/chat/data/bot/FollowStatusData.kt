package com.ixvatia.chat.data.bot

/**
 * core/agent/follow/status: whether the current user follows the agent.
 */
data class FollowStatusData(
    val agentId: String? = null,
    val follow: Boolean? = null
)
