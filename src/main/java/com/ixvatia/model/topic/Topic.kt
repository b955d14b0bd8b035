package com.ixvatia.model.topic

import com.ixvatia.model.feed.InformationSource
import java.io.Serializable

/**
 * A topic: its title, icon, the information sources it gathers, and whether the user
 * subscribed to it.
 */
data class Topic(
    val topicId: String? = null,
    val title: String? = null,
    val icon: String? = null,
    val informationSourceList: List<InformationSource>? = null,
    var isSubscribed: Boolean? = null
) : Serializable {

    fun subscribed(): Boolean = isSubscribed == true

    /**
     * Takes the subscription state of the same topic changed elsewhere.
     */
    fun updateData(topic: Topic) {
        isSubscribed = topic.isSubscribed
    }
}
