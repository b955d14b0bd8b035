package com.ixvatia.model.topic

/**
 * Extra filter of a topic list request: the topics to list.
 */
data class TopicExtraInfo(
    val topicIdList: List<String>? = null
)
