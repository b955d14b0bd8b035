/*
 * Runs a full-screen ad in a page of its own. performSplashInterceptor stores the caller's request
 * in a static map under a random key and starts the page with only that key. onCreate shows a
 * centred progress bar, takes the request out of the map and asks InterstitialAdManager to load
 * the ad with a ContainerCallback. That callback hands each event to the caller's callback first.
 * It then shows the loaded ad on this page, hides the progress bar once the ad is shown, and
 * closes the page on an error, on close or, when asked, on video completion.
 */
package app.ads

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The container page of a full-screen ad: it shows a loading view, loads the ad for its code id and
 * shows it; a failed load or the ad's close reaches the caller's callback and closes the page.
 */
class InterstitialAdActivity : AppCompatActivity() {

    /**
     * Set first in onCreate; calling setLoadingViewShowing before that throws.
     */
    private lateinit var loadingView: View

    fun setLoadingViewShowing(showing: Boolean) {
        loadingView.visibility = if (showing) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingView = ProgressBar(this)
        setContentView(FrameLayout(this).apply {
            addView(loadingView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
        // Removed, not read, so each request is used once; a second onCreate with the same intent,
        // such as after the page is recreated, finds nothing and closes the page.
        val request = requests.remove(intent.getStringExtra(KEY_REQUEST))
        if (request == null) {
            finish()
            return
        }
        val callback = ContainerCallback(this, request)
        callback.ugcCodeId = request.ugcCodeId
        // Without reqInfo, the request's media extra is an empty string.
        InterstitialAdManager.getInstance().loadFullScreen(
            this,
            request.codeId,
            callback,
            request.reqInfo?.buildExtData()?.toString().orEmpty(),
            request.reqInfo,
            isFullscreen = true
        )
    }

    /**
     * Kept in the static map because an intent extra cannot carry the callback object.
     */
    private class Request(
        val codeId: String,
        val ugcCodeId: String,
        val showBtn: Boolean,
        val finishAfterShow: Boolean,
        val reqInfo: FullScreenReqInfo?,
        val callback: InterstitialAdManager.FullScreenAdCallback?,
    )

    /** Shows the loaded ad on the container and hands every event on to the caller's callback. */
    private class ContainerCallback(
        private val activity: InterstitialAdActivity,
        private val request: Request,
    ) : InterstitialAdManager.FullScreenAdCallback(request.showBtn, request.finishAfterShow, fullscreenReqInfo = request.reqInfo) {

        override fun onError(code: Int, message: String) {
            request.callback?.onError(code, message)
            activity.finish()
        }

        /**
         * Passing this as the show callback brings the shown ad's later events back through these
         * overrides.
         */
        override fun onAdLoaded(ad: TTFullScreenVideoAd) {
            request.callback?.onAdLoaded(ad)
            InterstitialAdManager.getInstance().showLoadedAd(activity, ad, request.codeId, this)
        }

        override fun onAdShown() {
            activity.setLoadingViewShowing(false)
            request.callback?.onAdShown()
        }

        override fun onAdClosed() {
            request.callback?.onAdClosed()
            activity.finish()
        }

        override fun onAdClick() {
            request.callback?.onAdClick()
        }

        override fun onVideoBarClick() {
            request.callback?.onVideoBarClick()
        }

        override fun onVideoSkipped() {
            request.callback?.onVideoSkipped()
        }

        /**
         * When finishAfterShow is false, the page stays open until onAdClosed or onError closes
         * it.
         */
        override fun onVideoCompleted() {
            request.callback?.onVideoCompleted()
            if (request.finishAfterShow) activity.finish()
        }
    }

    companion object {
        private const val KEY_REQUEST = "interstitial_request"
        private val requests = ConcurrentHashMap<String, Request>()

        /** Whether the ad shown in the container carries its button. */
        @JvmStatic
        var interceptBtn: Boolean = false

        /** Opens the container over [activity] to load and show the ad of [codeId]. */
        @JvmStatic
        fun performSplashInterceptor(
            activity: Activity,
            codeId: String,
            ugcCodeId: String?,
            showBtn: Boolean,
            finishAfterShow: Boolean,
            reqInfo: FullScreenReqInfo?,
            callback: InterstitialAdManager.FullScreenAdCallback?,
        ) {
            // A fresh random key keeps requests started close together apart in the map.
            val key = UUID.randomUUID().toString()
            requests[key] = Request(codeId, ugcCodeId.orEmpty(), showBtn, finishAfterShow, reqInfo, callback)
            activity.startActivity(Intent(activity, InterstitialAdActivity::class.java).putExtra(KEY_REQUEST, key))
        }
    }
}
