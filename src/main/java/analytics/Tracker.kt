package analytics

import analytics2.AnalyticsTracker
import com.ixvatia.model.Page
import com.ixvatia.model.topic.Topic
import org.json.JSONObject

/** Analytics of the topic pages. */
object Tracker {
    /** A topic subscribed to from [page]. */
    fun trackSubscribe(topic: Topic, page: Page) {
        AnalyticsTracker.trackEvent(
            "topic_subscribe",
            JSONObject().apply {
                put("topic_id", topic.topicId.orEmpty())
                put("topic_title", topic.title.orEmpty())
                put("page", page.name)
            }
        )
    }
}
