package com.ixvatia.model.topic

/**
 * Asks for the topics of a tag.
 */
data class TopicListRequest(
    val tag: TopicTag,
    val extraInfo: TopicExtraInfo? = null
)
