package com.ixvatia.feed

import android.os.Looper
import app.response.NetworkResult
import backend.BackendStub
import com.ixvatia.model.topic.Topic
import com.ixvatia.model.topic.TopicTag
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.wy.topics.ui.plaza.TopicViewModel
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Job 17: a topic subscribed to from the plaza shows in the subscribed list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeedTestApp::class)
class TopicSubscribeTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aSubscribedTopicShowsInTheSubscribedList() {
        TestLogin.loginAsNewUser()
        val model = TopicViewModel()
        var topics: List<Topic>? = null
        model.topicList.observeForever { if (it is NetworkResult.Success) topics = it.payload.data?.topicList }
        model.loadTopicList(RefreshMode.refresh, TopicTag(id = "0", text = ""))
        idleUntil { topics != null }
        val topic = topics!!.first()

        var subscribed: Boolean? = null
        model.subscribeTopic(topic, showLoading = false) { ok, _ -> subscribed = ok }
        idleUntil { subscribed != null }
        assertTrue(subscribed == true)

        var mine: List<Topic>? = null
        model.subscribedList.observeForever { if (it is NetworkResult.Success) mine = it.payload.data?.topicList }
        model.loadSubscribedTopics()
        idleUntil { mine != null }
        assertTrue(mine!!.any { it.topicId == topic.topicId && it.subscribed() })
    }
}
