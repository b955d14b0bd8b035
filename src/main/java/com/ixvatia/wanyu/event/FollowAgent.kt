package com.ixvatia.wanyu.event

/** Posted on the EventBus when the user follows or unfollows an agent; Mine's follow list reloads. */
data class FollowAgent(
    val agentId: String? = null,
    val follow: Boolean = true,
)
