/*
 * Follows a card route through two activity hops. AppRouter turns the card URL into a start of
 * CardDetailActivity, which then finishes. For a card the backend has, it first starts
 * FeedTextInternalActivity; for an unknown id it starts nothing. Each hop is replayed by building
 * the recorded intent with Robolectric. On the card's page, the first row's like and favourite
 * buttons are clicked, and the test checks the bean flags, the shown counts and the user's
 * reactions stored at the backend.
 */
package com.ixvatia.feed

import android.app.Activity
import android.os.Looper
import backend.BackendStub
import backend.Store
import com.ixvatia.feed.ui.detail.CardDetailActivity
import com.ixvatia.feed.ui.textimage.FeedTextInternalActivity
import com.ixvatia.feed.ui.textimage.FeedTextInternalFragment
import com.ixvatia.feed.ui.textimage.adapter.FeedTextInternalItemVH
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.router.AppRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A card's page opens from its route, where like and favourite reach the backend and show. */
@RunWith(RobolectricTestRunner::class)
class FeedDetailTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    /**
     * Pumps the main looper every 20 ms for up to 10 seconds and returns silently on timeout, so a
     * missed condition surfaces as a failed assertion afterwards rather than here.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun likeAndFavouriteOnACardsPageStick() {
        // The reactions are read back per user from Store by the session token, so a logged-in
        // user is needed before the page sends its requests.
        TestLogin.loginAsNewUser()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppRouter.navigate(host, "wxb://router/card/detail?cardId=card2")
        // Robolectric records started activities instead of launching them; nextStartedActivity
        // yields the intent the router fired, which the test then builds by hand.
        val route = shadowOf(host).nextStartedActivity
        assertEquals(CardDetailActivity::class.java.name, route.component?.className)
        val loader = Robolectric.buildActivity(CardDetailActivity::class.java, route).setup().get()
        idleUntil { loader.isFinishing }
        val intent = shadowOf(loader).nextStartedActivity
        assertEquals(FeedTextInternalActivity::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(FeedTextInternalActivity::class.java, intent).setup().get()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<FeedTextInternalFragment>().single()
        var holder: FeedTextInternalItemVH? = null
        // Row 0 only binds once the card data has arrived and the list has laid out, so the holder
        // is looked up again on every pass.
        idleUntil {
            holder = fragment.binding.recyclerView.findViewHolderForAdapterPosition(0) as? FeedTextInternalItemVH
            holder != null
        }
        val bean = fragment.feedAdapter!!.items[0].feedBaseBean!!
        assertEquals("card2", bean.cardId)
        assertFalse(bean.isLiked)

        holder!!.binding.bottomAction.ivLike.performClick()
        idleUntil { bean.isLiked }
        holder!!.binding.bottomAction.ivFavorite.performClick()
        idleUntil { bean.isFavorited }
        // Position 0 is looked up again rather than reusing the earlier holder, so the counts are
        // read from whatever holder is bound after the updates.
        val bar = (fragment.binding.recyclerView.findViewHolderForAdapterPosition(0) as FeedTextInternalItemVH).binding.bottomAction
        assertEquals("1", bar.btnLike.text.toString())
        assertEquals("1", bar.btnFavorite.text.toString())
        // the backend keeps them for the user
        val user = Store.userByToken(LoginManager.getToken())!!
        assertTrue("card2" in user.reacted("praise") && "card2" in user.reacted("favorite"))
    }

    @Test
    fun aCardTheBackendDoesNotHaveOpensNothing() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppRouter.navigate(host, "wxb://router/card/detail?cardId=nosuchcard")
        val loader = Robolectric.buildActivity(CardDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleUntil { loader.isFinishing }
        assertTrue(loader.isFinishing)
        // A null next started activity shows the loader finished without routing anywhere.
        assertEquals(null, shadowOf(loader).nextStartedActivity)
    }
}
