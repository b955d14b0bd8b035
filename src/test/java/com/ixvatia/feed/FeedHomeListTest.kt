/*
 * Hosts FeedBaseFragment in a bare FragmentActivity and watches its adapter as the backend's pages
 * arrive. The first test waits until more than six cards have loaded with no request in flight,
 * then refreshes and expects the same first six ids. The second passes a channel number through
 * the fragment's arguments and waits for the base empty-hint view to show.
 */
package com.ixvatia.feed

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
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
import java.util.concurrent.TimeUnit

/** A feed tab lists the backend's cards, loads the next pages and starts over on refresh; a tab with no cards shows the empty state. */
@RunWith(RobolectricTestRunner::class)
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

    private fun show(fragment: FeedBaseFragment) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow runs the transaction synchronously, so the fragment's view exists when show
        // returns and the polling can read its adapter.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @Test
    fun theListShowsCardsLoadsTheNextPagesAndRefreshStartsOver() {
        val fragment = FeedBaseFragment()
        show(fragment)

        // The first page comes with the refresh; the list asks for the next pages as its last cards come into view.
        idleUntil { (fragment.feedAdapter?.items?.size ?: 0) > 6 && !fragment.isLoading }
        val all = fragment.feedAdapter!!.items.map(FeedItem::cardId)
        assertTrue(all.size > 6)
        // Comparing with distinct() catches a page that repeats cards already listed; for example,
        // ids [a, b, a] would fail against [a, b].
        assertEquals(all.distinct(), all)

        fragment.onRefresh()
        idleUntil { !fragment.isLoading }
        // Only the first six are compared, meaning the refresh must bring back the same first
        // cards in the same order, while later pages may not have reloaded yet.
        assertEquals(all.take(6), fragment.feedAdapter!!.items.map(FeedItem::cardId).take(6))
    }

    @Test
    fun aTabWithNoCardsShowsTheEmptyState() {
        val fragment = FeedBaseFragment().apply { arguments = bundleOf(FeedBaseFragment.KEY_FEED_RECO_CHANNEL to 999) }
        show(fragment)
        var empty: View? = null
        idleUntil {
            // The hint is looked up from the root view again on every pass, since it may be absent
            // or hidden until the empty response is handled.
            empty = fragment.view?.rootView?.findViewById(com.ixvatia.base.R.id.tv_empty_hint_base)
            empty?.isShown == true
        }
        assertTrue(empty!!.isShown)
        assertTrue(fragment.feedAdapter!!.items.isEmpty())
    }
}
