/*
 * Uses FeedViewModel without any UI. An observer records the card ids of each successful result, a
 * refresh fills the first page, and a load-more request passes the last id of that page as its
 * anchor. The second page must be non-empty and share no id with the first.
 */
package com.ixvatia.feed

import android.os.Looper
import backend.BackendStub
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.feed.ui.home.FeedViewModel
import app.response.NetworkResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The feed stream brings cards from the backend; load-more continues after the last card. */
@RunWith(RobolectricTestRunner::class)
class FeedHomeTest {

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
    fun loadMorePagesContinueAfterTheCardTheyAreGiven() {
        val model = FeedViewModel()
        val pages = mutableListOf<List<String>>()
        // observeForever needs no lifecycle owner, and each success appends one page, so
        // pages.size counts completed requests for the waits below.
        model.feedLiveData.observeForever { result ->
            if (result is NetworkResult.Success) pages += result.payload.data?.cards.orEmpty().map { it.cardId }
        }
        model.requestFeed(RefreshMode.refresh)
        idleUntil { pages.size == 1 }
        model.requestFeed(RefreshMode.loadMore, autoLoadRequestCardId = pages[0].last())
        idleUntil { pages.size == 2 }
        assertTrue(pages[1].isNotEmpty())
        assertTrue(pages[1].none { it in pages[0] })
    }
}
