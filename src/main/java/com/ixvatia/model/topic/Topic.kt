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
    var isSubscribed: Boolean? = null,
    var subscribedCount: Int? = null,
    /** The category the topic is filed under, and who made it. */
    val tag: String? = null,
    val creator: String? = null
) : Serializable {

    /** The subscription state under the name the screens use; stored as isSubscribed. */
    var subscribed: Boolean?
        get() = isSubscribed
        @JvmName("setSubscribedState")
        set(value) {
            isSubscribed = value
        }

    fun subscribed(): Boolean = isSubscribed == true

    /**
     * Takes the subscription state of the same topic changed elsewhere.
     */
    fun updateData(topic: Topic) {
        isSubscribed = topic.isSubscribed
        subscribedCount = topic.subscribedCount
    }
}
