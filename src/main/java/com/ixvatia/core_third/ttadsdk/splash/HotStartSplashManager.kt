/*
 * Counts started activities through a single callback object that setupHotStart registers. When
 * the count falls to zero outside a configuration change, the app is marked as in the background.
 * The next start that brings the count back to one calls onForeground, which checks the flag, the
 * excluded names and the splash policy. It then lays a new container over the window for
 * SplashAdLoader and removes it again on error or close.
 */
package com.ixvatia.core_third.ttadsdk.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads2.Logger
import com.ixvatia.core_third.ttadsdk.AdManager
import com.ixvatia.core_third.ttadsdk.RemoteConfigManager

/**
 * The splash ad shown when the app comes back to the foreground (hot start): it watches the
 * activities, and when the app returns from the background it loads a splash ad over the top
 * activity, unless that activity is one of the excluded pages or the splash policy says no.
 */
object HotStartSplashManager {

    class HotStartConfig {
        /**
         * The load timeout; it is narrowed to Int when passed to SplashAdLoader.
         */
        var timeOutMilliseconds: Long = 3500L
        /**
         * When true, setupHotStart preloads the splash slot through AdManager.
         */
        var coldStartAdQuiet: Boolean = true
        /** A hot start ad cut short because its page went away is tried again on the next return. */
        var hotStartRetryOnCancel: Boolean = false
        /**
         * The bargain link is opened after the ad closes, and only when this flag is on and
         * bargainDeepLink is non-empty.
         */
        var hotStartShowBargain: Boolean = false
        var bargainDeepLink: String? = null
        /**
         * Matched as substrings of the activity's fully qualified class name, so "Splash" skips
         * com.example.SplashActivity.
         */
        var hotStartExcludeKeywords: List<String> = emptyList()
        var onHotStartAdShow: (() -> Unit)? = null
        var onHotStartAdClick: (() -> Unit)? = null
        var onHotStartAdClose: (() -> Unit)? = null
        var onHotStartAdLoadFail: ((Int, String) -> Unit)? = null
    }

    private const val TAG = "HotStartSplash"

    private val config = HotStartConfig()
    private var enabled = true
    private var registered = false
    private var startedCount = 0
    private var wentBackground = false
    private var pendingRetry = false

    fun setupHotStart(application: Application, configBlock: HotStartConfig.() -> Unit) {
        configure(configBlock)
        // configure runs on every call, so later calls still change the config, but the callbacks
        // are registered only once.
        if (registered) return
        registered = true
        // Set up from a page that is showing: that page counts as started.
        startedCount = 1
        if (config.coldStartAdQuiet) AdManager.preloadSplash(application, null)
        application.registerActivityLifecycleCallbacks(Callbacks)
    }

    fun configure(configBlock: HotStartConfig.() -> Unit) {
        config.configBlock()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    private fun onForeground(activity: Activity) {
        val name = activity.javaClass.name
        // The caller has already cleared the background mark, so a return skipped here is not
        // tried again.
        if (!enabled || config.hotStartExcludeKeywords.any { name.contains(it) }) return
        val (allowed, reason) = RemoteConfigManager.SplashAdPolicy.checkShouldShowSplashAd()
        if (!allowed) {
            Logger.log(TAG, reason)
            return
        }
        // When the decor view is not a ViewGroup, the ad is skipped without any callback.
        val decor = activity.window.decorView as? ViewGroup ?: return
        val container = FrameLayout(activity)
        // Added last to the decor, the container sits above the activity's content and fills the
        // window.
        decor.addView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        SplashAdLoader(activity).load(
            container,
            RemoteConfigManager.getSplashAdId(),
            config.timeOutMilliseconds.toInt(),
            true,
            object : SplashAdLoader.SplashCallback {
                override fun onAdLoaded() {}

                override fun onAdClick() {
                    config.onHotStartAdClick?.invoke()
                }

                override fun onAdShow() {
                    config.onHotStartAdShow?.invoke()
                }

                override fun onError(errorCode: Int, message: String) {
                    decor.removeView(container)
                    // A retry is set only when the page was finishing or destroyed at the time of
                    // the error. The next time the started count reaches 1, onForeground then runs
                    // even without a trip to the background.
                    pendingRetry = config.hotStartRetryOnCancel && (activity.isFinishing || activity.isDestroyed)
                    config.onHotStartAdLoadFail?.invoke(errorCode, message)
                }

                override fun onClosed(closeType: SplashAdLoader.SplashCloseType) {
                    decor.removeView(container)
                    config.onHotStartAdClose?.invoke()
                    val link = config.bargainDeepLink
                    if (config.hotStartShowBargain && !link.isNullOrEmpty()) {
                        // setPackage keeps the deep link inside this app.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(activity.packageName))
                    }
                }
            }
        )
    }

    private object Callbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            // Going from A to B starts B (count 2) before A stops (count 1), so no ad shows.
            // Pressing home stops A (count 0, background), and coming back starts A at count 1,
            // which shows the ad.
            startedCount++
            if (startedCount == 1 && (wentBackground || pendingRetry)) {
                wentBackground = false
                pendingRetry = false
                onForeground(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // A rotation stops the activity with isChangingConfigurations true, so it is not taken
            // as going to the background; the reset keeps the count from staying below zero.
            startedCount--
            if (startedCount <= 0 && !activity.isChangingConfigurations) {
                startedCount = 0
                wentBackground = true
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
