package topicaction

import android.content.Context
import com.ixvatia.model.Page
import com.ixvatia.model.topic.Topic
import timber.log.Timber
import topicrouter.TopicRouter

/**
 * A topic tapped in a collection of the person's topics (the feed's strip of subscribed topics)
 * opens the topic's page, as one of the subscribed list.
 */
object TopicCollector {

    /** Where the tapped collection sits. */
    enum class CollectionSource {
        feed_list_collection,
    }

    fun handleTopicClick(context: Context, topic: Topic, source: Page, collectionSource: CollectionSource) {
        Timber.d("topic ${topic.topicId} tapped in $collectionSource")
        TopicRouter.openTopic(context, topic, source, TopicRouter.Source.subscribed_list)
    }
}
