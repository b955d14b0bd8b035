/*
 * Forwards splash-ad SDK events to SplashActivity. Errors and close cancel the eight-second
 * fallback and trigger the jump. Load only cancels the fallback so the ad can stay up, and show
 * and click only log.
 */
package com.ixvatia.wanyu.ui.splash

import com.ixvatia.core_third.ttadsdk.AdSdkFacade.SplashListener
import timber.log.Timber

class SplashAdListener(
    private val startTime: Long,
    private val activity: SplashActivity
) : SplashListener {

    override fun onAdError(code: Int, message: String) {
        Timber.d("${SplashActivity.TAG}>>>开屏广告加载失败: code=$code, msg=$message")
        // Codes -100 and -1 only change the log text; every error still jumps.
        when (code) {
            -100 -> Timber.d("${SplashActivity.TAG}>>>SDK 未初始化")
            -1 -> Timber.d("${SplashActivity.TAG}>>>Activity 已销毁")
            else -> Timber.d("${SplashActivity.TAG}>>>广告加载失败")
        }

        // 取消任何兜底计时
        activity.adJob?.cancel()
        // 直接跳转
        activity.jumpToNextPage()
    }

    override fun onAdLoaded() {
        // startTime is taken just before load(), so this measures load latency.
        val elapsed = System.currentTimeMillis() - startTime
        Timber.d("${SplashActivity.TAG}>>>开屏广告加载成功 耗时 $elapsed ms")
        // 取消兜底计时
        activity.adJob?.cancel()
    }

    override fun onAdShow() {
        Timber.d("${SplashActivity.TAG}>>>开屏广告展示")
    }

    override fun onAdClose() {
        Timber.d("${SplashActivity.TAG}>>>开屏广告关闭")
        activity.adJob?.cancel()
        activity.jumpToNextPage()
    }

    override fun onAdClick() {
        Timber.d("${SplashActivity.TAG}>>>开屏广告点击")
    }
}
