/*
 * Opens TopicDetailActivity for a topic, passing the topic, the referring page and card, and the
 * tap source as bundle extras.
 */
package topicrouter

import android.content.Context
import android.os.Bundle
import com.ixvatia.feed.ui.topic.detail.TopicDetailActivity
import com.ixvatia.model.Page
import com.ixvatia.model.topic.Topic

/** Opens a topic's page. */
object TopicRouter {

    /** Where on the referring page the topic was tapped. */
    enum class Source {
        feed_list_item,
        feed_detail,
        topic_plaza,
        subscribed_list,
    }

    fun openTopic(
        context: Context,
        topic: Topic,
        referPage: Page,
        source: Source,
        cardId: String? = null,
    ) {
        // A topic with a null or empty id opens nothing.
        if (topic.topicId.isNullOrEmpty()) return
        TopicDetailActivity.start(context, Bundle().apply {
            putSerializable("topic", topic)
            putParcelable("refer_page", referPage)
            putString("refer_card_id", cardId)
            // The enum's name, such as subscribed_list, is sent as a string, so renaming a
            // constant changes the value the page receives.
            putString("exposure_source", source.name)
        })
    }
}
