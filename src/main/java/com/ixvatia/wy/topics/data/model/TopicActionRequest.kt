package com.ixvatia.wy.topics.data.model

/**
 * Reports an action on a topic page (core/page/action).
 */
data class TopicActionRequest(
    val page: String,
    val action: String,
    val topicId: String
)
