/*
 * Builds topic-page analytics events as JSON and sends them through AnalyticsTracker. Every event
 * carries this page's name and the referring page, which stays Page.unknown until setReferPage is
 * called. Page enter, page leave and card click events also add the topic's id and title.
 */
package track

import analytics2.AnalyticsTracker
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.topic.Topic
import org.json.JSONObject

/** Analytics of a topic page shown as [page]: its visits, its cards' exposure and clicks. */
class TopicTracker(private val page: Page) {

    /** What a click on the topic page was on. */
    enum class Source {
        feed_card,
        subscribe,
        cancel_subscription,
    }

    private var referPage: Page = Page.unknown

    fun setReferPage(page: Page) {
        referPage = page
    }

    fun trackPageEnter(topic: Topic, exposureSource: String?, referCardId: String?) {
        send("topic_page_enter", topic) {
            // Nulls become empty strings, so both keys are always present.
            put("exposure_source", exposureSource.orEmpty())
            put("refer_card_id", referCardId.orEmpty())
        }
    }

    fun trackPageLeave(stayTime: Long, topic: Topic) {
        send("topic_page_leave", topic) { put("stay_time", stayTime) }
    }

    fun trackExposure(feedItem: FeedItem?, position: Int) {
        val json = base().apply {
            put("card_id", feedItem?.cardId.orEmpty())
            // Position is reported one-based: the item at index 0 is sent as position 1.
            put("position", position + 1)
        }
        AnalyticsTracker.trackEvent("topic_card_exposure", json)
    }

    fun trackCardClick(feedItem: FeedItem?, topic: Topic, position: String, source: Source) {
        send("topic_page_click", topic) {
            put("card_id", feedItem?.cardId.orEmpty())
            put("position", position)
            // The constant's name is sent as is, for example cancel_subscription.
            put("source", source.name)
        }
    }

    private fun send(event: String, topic: Topic, extra: JSONObject.() -> Unit) {
        val json = base().apply {
            put("topic_id", topic.topicId.orEmpty())
            put("topic_title", topic.title.orEmpty())
            // extra runs last, so a key it puts replaces the same key set by base or the topic
            // fields.
            extra()
        }
        AnalyticsTracker.trackEvent(event, json)
    }

    private fun base() = JSONObject().apply {
        put("page", page.name)
        put("refer_page", referPage.name)
    }
}
