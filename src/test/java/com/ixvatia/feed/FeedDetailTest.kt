package com.ixvatia.feed

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.feed.router.FeedRouterService
import app.response.NetworkResult
import backend.BackendStub
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.feed.ui.home.FeedViewModel
import com.ixvatia.feed.ui.textimage.FeedTextInternalActivity
import com.ixvatia.feed.ui.textimage.FeedTextInternalFragment
import com.ixvatia.feed.ui.textimage.FeedTextInternalViewModel
import com.ixvatia.feed.ui.textimage.adapter.FeedTextInternalItemVH
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedDetailResp
import com.ixvatia.model.feed.FeedItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 16: a card of the stream opens its page, where like and favourite reach the backend and show. */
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
    fun likeAndFavouriteOnACardsPageStick() {
        TestLogin.loginAsNewUser()
        val stream = FeedViewModel()
        var card: FeedItem? = null
        stream.feedLiveData.observeForever { if (it is NetworkResult.Success) card = it.payload.data?.cards?.firstOrNull() }
        stream.requestFeed(RefreshMode.refresh)
        idleUntil { card != null }

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FeedRouterService.launchFeedCard(host, card!!, Page.feed)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(FeedTextInternalActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(FeedTextInternalActivity::class.java, intent).setup().get()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<FeedTextInternalFragment>().single()
        var holder: FeedTextInternalItemVH? = null
        idleUntil {
            holder = fragment.binding.recyclerView.findViewHolderForAdapterPosition(0) as? FeedTextInternalItemVH
            holder != null
        }
        val bean = fragment.feedAdapter!!.items[0].feedBaseBean!!
        assertFalse(bean.isLiked)
        val likes = bean.likeCount ?: 0
        val favourites = bean.favoriteCount ?: 0

        holder!!.binding.bottomAction.ivLike.performClick()
        idleUntil { bean.isLiked }
        holder!!.binding.bottomAction.ivFavorite.performClick()
        idleUntil { bean.isFavorited }
        val bar = (fragment.binding.recyclerView.findViewHolderForAdapterPosition(0) as FeedTextInternalItemVH).binding.bottomAction
        assertEquals("${likes + 1}", bar.btnLike.text.toString())
        assertEquals("${favourites + 1}", bar.btnFavorite.text.toString())

        val detailModel = FeedTextInternalViewModel().apply { currentFeed = card }
        var detail: FeedDetailResp? = null
        detailModel.detailLiveData.observeForever { detail = it }
        detailModel.fetchCardDetail()
        idleUntil { detail != null }
        val stored = detail!!.labelCard!!.feedBaseBean!!
        assertTrue(stored.isLiked && stored.isFavorited)
    }
}
