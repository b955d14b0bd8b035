package com.ixvatia.feed

import android.content.Intent
import android.os.Looper
import app.response.NetworkResult
import backend.BackendStub
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.feed.ui.textimage.FeedMdActivity
import com.ixvatia.feed.ui.textimage.FeedTextInternalViewModel
import com.ixvatia.model.feed.FeedDetailResp
import com.ixvatia.model.feed.FeedItem
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 16: a like given on a card's detail page sticks: the card's detail, asked for again, shows it liked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeedTestApp::class)
class FeedDetailTest {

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
    fun aLikeOnTheDetailPageSticks() {
        TestLogin.loginAsNewUser()
        val stream = FeedTextInternalViewModel()
        var card: FeedItem? = null
        stream.feedLiveData.observeForever { if (it is NetworkResult.Success) card = it.payload.data?.cards?.firstOrNull() }
        stream.requestFeed(RefreshMode.refresh)
        idleUntil { card != null }
        val bean = card!!.feedBaseBean!!
        assertTrue(!bean.isLiked)

        val intent = Intent(RuntimeEnvironment.getApplication(), FeedMdActivity::class.java)
            .putExtra(FeedMdActivity.EXTRA_FEED_VALUE, bean)
            .putExtra(FeedMdActivity.EXTRA_FEED_ACCESS_LEVEL, 0)
        val activity = Robolectric.buildActivity(FeedMdActivity::class.java, intent).setup().get()
        activity.getBinding().layoutBottom.ivLike.performClick()
        idleUntil { activity.getFeedBean()?.isLiked == true }
        assertTrue(activity.getFeedBean()!!.isLiked)

        val detailModel = FeedTextInternalViewModel().apply { currentFeed = card }
        var detail: FeedDetailResp? = null
        detailModel.detailLiveData.observeForever { detail = it }
        detailModel.fetchCardDetail()
        idleUntil { detail != null }
        assertTrue(detail!!.labelCard!!.feedBaseBean!!.isLiked)
    }
}
