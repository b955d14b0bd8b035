/*
 * Robolectric tests of the reward and interstitial ad flows after AdManager.start. Each test
 * drives a flow from a bare AppCompatActivity and checks that it ends in the no-fill error.
 * Recorder collects the error codes a flow reports. Started activities are read off the page's
 * shadow and then built by hand.
 */
package app.ads

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.ixvatia.core_third.ttadsdk.AdManager
import com.ixvatia.core_third.ttadsdk.mediation.MediationRewardActivity
import com.ixvatia.router.AppRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import router.RouterPaths

/** The reward and interstitial ads end in the Pangle stand-in's no fill, and the code's no-fill path runs. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private lateinit var page: AppCompatActivity

    @Before
    fun sdkStarted() {
        // The SDK is started and the main looper drained before each test, so its startup work has
        // run before any ad is asked for.
        AdManager.start(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()
        page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * Keeps every code passed to onError, in order, so a test can assert there was exactly one
     * no-fill.
     */
    private class Recorder : InterstitialAdManager.FullScreenAdCallback() {
        val errors = mutableListOf<Int>()
        override fun onError(code: Int, message: String) {
            errors += code
        }
    }

    @Test
    fun theRewardRouteOpensTheRewardPageWhichClosesOnNoFill() {
        AppRouter.navigate(page, RouterPaths.AdRoutes.REWARD_AD_ROUTE)
        // Robolectric doesn't launch started activities, so the intent is taken from the page's
        // shadow and the reward activity is built from it.
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(MediationRewardActivity::class.java.name, intent?.component?.className)

        val reward = Robolectric.buildActivity(MediationRewardActivity::class.java, intent).setup().get()
        // Draining the looper lets the load run to its failure and the activity finish.
        ShadowLooper.idleMainLooper()

        assertTrue(reward.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reward).resultCode)
        // The result intent must carry code -4; the default 0 makes a missing extra fail the
        // assertion.
        assertEquals(-4, shadowOf(reward).resultIntent.getIntExtra("code", 0))
    }

    @Test
    fun anInterstitialEndsInNoFillAndLeavesThePageOpen() {
        val callback = Recorder()
        InterstitialAdManager.showFullScreenAd(page, "chat_code", InterstitialAdManager.ScreenType.VERTICAL, callback)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(TTAdConstant.ERROR_CODE_NO_FILL), callback.errors)
        assertFalse(page.isFinishing)
        // The page started no activity for this flow.
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }

    @Test
    fun theAdContainerClosesOnNoFillAndTellsTheCaller() {
        val callback = Recorder()
        InterstitialAdManager.getInstance().cacheLoadFullScreenAd(page, "chat_code", "", true, false, callback)
        // cacheLoadFullScreenAd starts InterstitialAdActivity, and the test builds that activity
        // from the page's next started intent.
        val container = Robolectric.buildActivity(InterstitialAdActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(TTAdConstant.ERROR_CODE_NO_FILL), callback.errors)
        assertTrue(container.isFinishing)
        // Only the container finishes; the page that started it stays open.
        assertFalse(page.isFinishing)
    }
}
