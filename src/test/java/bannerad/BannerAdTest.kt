/*
 * Loads a banner through BannerAdManager on a plain activity. It checks that the listener gets
 * exactly one onAdLoadFailed, carrying the ad SDK's no-fill code, and no onAdLoaded. The main
 * looper is idled before the asserts so that callbacks posted to the main thread are delivered.
 */
package bannerad

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BannerAdTest {

    @Test
    fun bannerLoadWithoutFillEndsInLoadFailed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val failures = mutableListOf<Int>()
        var loaded = false

        BannerAdManager.loadBannerAd(activity, "banner_code", listener = object : BannerAdManager.BannerAdListener() {
            override fun onAdLoaded(ad: TTNativeExpressAd) {
                loaded = true
            }

            override fun onAdLoadFailed(code: Int, message: String) {
                failures += code
            }
        })
        ShadowLooper.idleMainLooper()

        // Collecting codes in a list, rather than setting a flag, also catches a second failure
        // callback.
        assertEquals(listOf(TTAdConstant.ERROR_CODE_NO_FILL), failures)
        assertTrue(!loaded)
    }
}
