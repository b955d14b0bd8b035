package com.ixvatia.model.topic

/**
 * Subscribes to, or unsubscribes from, a topic.
 */
data class TopicSubscriptionRequest(
    val topicId: String
)
