package com.ixvatia.feed

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import backend.BackendStub
import com.ixvatia.feed.ui.home.FeedBaseFragment
import com.ixvatia.model.feed.FeedItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** Job 15: the feed list shows cards from the backend; refresh starts over, load-more continues. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeedTestApp::class)
class FeedHomeListTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10)
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theListShowsCardsAndLoadMoreAddsTheNextPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FeedBaseFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        idleUntil { fragment.hasFeedData() && !fragment.isLoading }
        val first = fragment.feedAdapter!!.items.map(FeedItem::cardId)
        assertTrue(first.isNotEmpty())

        fragment.onLoadMore()
        idleUntil { fragment.feedAdapter!!.items.size > first.size && !fragment.isLoading }
        val all = fragment.feedAdapter!!.items.map(FeedItem::cardId)
        assertEquals(first, all.take(first.size))
        assertTrue(all.drop(first.size).none { it in first })

        fragment.onRefresh()
        idleUntil { !fragment.isLoading && fragment.feedAdapter!!.items.size == first.size }
        assertEquals(first, fragment.feedAdapter!!.items.map(FeedItem::cardId))
    }
}
