/*
 * load turns the code id into an ad slot and asks the ad SDK for a splash within timeoutMs, and a
 * loaded ad goes straight to show. show checks the container, the ad's view and the activity,
 * routes the ad's interactions to the callback, and moves the view into the container. Skip,
 * countdown end and click all end in close, whose flag passes only the first close on.
 */
package com.ixvatia.core_third.ttadsdk.splash

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads2.Logger
import app.ads2.SplashAdPolicy
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * Loads one splash ad for [activity] and puts it in the caller's container. Each outcome is
 * reported once: an error (load failure, no container, or the activity gone), or the load, the
 * show (recorded as the last splash show time), clicks and the close with its reason.
 */
class SplashAdLoader(private val activity: Activity) {

    enum class SplashCloseType { CLICK_SKIP, COUNT_DOWN_OVER, CLICK_JUMP, UNKNOWN }

    interface SplashCallback {
        fun onAdLoaded()
        fun onAdClick()
        fun onAdShow()
        fun onError(errorCode: Int, message: String)
        fun onClosed(closeType: SplashCloseType)
    }

    /**
     * Set by the first close and never cleared, so one loader reports at most one close in its
     * life.
     */
    private var closed = false

    fun load(
        container: FrameLayout?,
        codeId: String,
        timeoutMs: Int,
        skipEnabled: Boolean,
        callback: SplashCallback
    ) {
        Logger.log(TAG, "load $codeId timeout=$timeoutMs skip=$skipEnabled")
        val slot = AdSlot.Builder().setCodeId(codeId).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(
            slot,
            object : com.bytedance.sdk.openadsdk.TTAdNative.SplashAdListener {
                override fun onError(code: Int, message: String) {
                    Logger.log(TAG, "load failed $code $message")
                    callback.onError(code, message)
                }

                override fun onSplashAdLoad(ad: TTSplashAd) {
                    // Reported before show's checks run, so a caller can see onAdLoaded followed
                    // by onError.
                    callback.onAdLoaded()
                    show(ad, container, callback)
                }
            },
            timeoutMs
        )
    }

    private fun show(ad: TTSplashAd, container: FrameLayout?, callback: SplashCallback) {
        val view = ad.splashView
        if (container == null || view == null || activity.isFinishing || activity.isDestroyed) {
            callback.onError(-1, "")
            return
        }
        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                callback.onAdClick()
                // A click also ends the splash: the callback gets onAdClick, then
                // onClosed(CLICK_JUMP) unless a close already went out.
                close(callback, SplashCloseType.CLICK_JUMP)
            }

            override fun onAdShow(view: View?, type: Int) {
                SplashAdPolicy.INSTANCE.recordSplashShowTime()
                callback.onAdShow()
            }

            override fun onAdSkip() = close(callback, SplashCloseType.CLICK_SKIP)

            override fun onAdTimeOver() = close(callback, SplashCloseType.COUNT_DOWN_OVER)
        })
        // Earlier content is cleared and the ad view is detached from any other parent, because
        // addView throws when the child already has one.
        container.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
    }

    private fun close(callback: SplashCallback, type: SplashCloseType) {
        if (closed) return
        closed = true
        callback.onClosed(type)
    }

    private companion object {
        const val TAG = "SplashAdLoader"
    }
}
