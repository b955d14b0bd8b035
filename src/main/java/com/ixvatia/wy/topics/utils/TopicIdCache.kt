/*
 * Keeps up to 200 distinct, non-blank topic ids in insertion order and evicts the oldest first.
 * Every operation catches and prints exceptions instead of throwing.
 */
package com.ixvatia.wy.topics.utils

import com.ixvatia.model.topic.Topic
import java.util.concurrent.ConcurrentLinkedDeque

class TopicIdCache {

    companion object {
        const val MAX_SIZE = 200
    }

    private val ids = ConcurrentLinkedDeque<String>()

    fun add(topicId: String) {
        try {
            if (topicId.isBlank()) return
            // A duplicate keeps its original position and is not moved to the end.
            if (ids.contains(topicId)) return
            val capacity = MAX_SIZE
            // For example, with 200 ids stored, adding a new one drops the oldest before
            // appending.
            if (ids.size >= capacity) ids.pollFirst()
            ids.addLast(topicId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addTopics(list: List<Topic>?) {
        try {
            list?.forEach { topic ->
                topic.topicId?.takeIf { it.isNotBlank() }?.let { add(it) }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clear() {
        try {
            ids.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun snapshot(): List<String> {
        return try {
            // Copies the ids from oldest to newest.
            ids.toList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
}
