package com.ixvatia.model.topic

/**
 * A list of topics.
 */
data class TopicListResponse(
    val topicList: List<Topic>? = null
)
