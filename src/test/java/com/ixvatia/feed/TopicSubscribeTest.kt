/*
 * Walks a topic from the topic list to its detail page and back. A TopicViewModel loads the first
 * page of topics, TopicRouter fires the intent for the first one, and the test builds
 * TopicDetailActivity from that intent and clicks the subscribe button. subscribedIds asks the
 * backend afresh through a new view model on every call, so it reflects the server's state.
 * Unsubscribing goes through the view model's callback rather than through the page.
 */
package com.ixvatia.feed

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.response.NetworkResult
import backend.BackendStub
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.feed.ui.topic.detail.TopicDetailActivity
import com.ixvatia.model.Page
import com.ixvatia.model.topic.Topic
import com.ixvatia.model.topic.TopicListResponse
import com.ixvatia.model.topic.TopicTag
import com.ixvatia.wy.topics.ui.plaza.TopicViewModel
import com.ixvatia.wanyu.data.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import topicrouter.TopicRouter

/** A topic opens its page, where subscribing puts it in the subscribed list; unsubscribing takes it out. */
@RunWith(RobolectricTestRunner::class)
class TopicSubscribeTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    /**
     * Pumps the main looper every 20 ms until the condition holds or 10 seconds pass, and returns
     * either way.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Each call builds a new view model and observer and waits for a success; an error result
     * never sets mine, so the wait runs its 10 seconds and the !! then throws.
     */
    private fun subscribedIds(): List<String?> {
        val model = TopicViewModel()
        var mine: List<Topic>? = null
        val observer = Observer<NetworkResult<BaseResponse<TopicListResponse>>> {
            if (it is NetworkResult.Success) mine = it.payload.data?.topicList.orEmpty()
        }
        model.subscribedList.observeForever(observer)
        model.loadSubscribedTopics()
        idleUntil { mine != null }
        // Topics are also filtered by subscribed(), so a topic in the response that is not marked
        // subscribed does not count.
        return mine!!.filter { it.subscribed() }.map { it.topicId }
    }

    @Test
    fun aTopicSubscribedOnItsPageShowsInTheSubscribedList() {
        // A new user is logged in first, so the list, subscribe and unsubscribe requests carry
        // that user's session headers.
        TestLogin.loginAsNewUser()
        val model = TopicViewModel()
        var topics: List<Topic>? = null
        model.topicList.observeForever { if (it is NetworkResult.Success) topics = it.payload.data?.topicList }
        model.loadTopicList(RefreshMode.refresh, TopicTag(id = "0", text = ""))
        idleUntil { topics != null }
        val topic = topics!!.first()

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TopicRouter.openTopic(host, topic, Page.feed, TopicRouter.Source.feed_list_item)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TopicDetailActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(TopicDetailActivity::class.java, intent).setup().get()
        idleUntil { page.findViewById<TextView>(com.ixvatia.feed.R.id.btnSubscribe) != null }
        page.findViewById<TextView>(com.ixvatia.feed.R.id.btnSubscribe).performClick()
        // Every poll reads the subscribed list from the backend again, so the wait ends once the
        // server reports the topic.
        idleUntil { topic.topicId in subscribedIds() }
        assertTrue(topic.topicId in subscribedIds())

        var done = false
        // The callback's first argument says whether unsubscribing succeeded; on failure done
        // stays false, the wait runs its full 10 seconds, and the final assertion decides.
        model.unsubscribeTopic(topic) { ok, _ -> done = ok }
        idleUntil { done }
        assertTrue(topic.topicId !in subscribedIds())
    }
}
