/*
 * Loads a TTAdSdk reward video and shows it as soon as it is cached. loadRewardVideo requests the
 * ad with the slot built by buildAdSlot. RewardVideoLoadListener keeps the activity, and on the
 * cached callback that carries the ad it calls showRewardVideo. Load errors and the other load
 * callbacks have empty bodies, so a failed ad is not shown.
 */
package app.ads2

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.ixvatia.core_third.ttadsdk.AdManager

object RewardVideoAds {

    /**
     * Uses AdManager's code id and an unmuted mediation slot that sets the
     * show_adn_load_error_detail extra to true.
     */
    fun buildAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(AdManager.codeId)
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder().apply {
                    setExtraObject("show_adn_load_error_detail", true)
                    setMuted(false)
                }.build()
            )
            .build()
    }

    /**
     * 加载穿山甲激励视频广告，缓存完成后展示
     */
    fun loadRewardVideo(activity: Activity) {
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
            buildAdSlot(), RewardVideoLoadListener(activity)
        )
    }

    /**
     * A null ad, or one whose mediation manager is not ready, returns without showing. The
     * interaction listener is attached before showRewardVideoAd so that it receives the show
     * callbacks.
     */
    fun showRewardVideo(activity: Activity, ad: TTRewardVideoAd?) {
        ad?.takeIf { it.mediationManager.isReady }?.let {
            it.setRewardAdInteractionListener(RewardInteractionListener(it))
            it.showRewardVideoAd(activity)
        }
    }

    class RewardVideoLoadListener(private val activity: Activity) : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {}
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {}
        override fun onRewardVideoCached() {}
        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            showRewardVideo(activity, ad)
        }
    }

    class RewardInteractionListener(private val ad: TTRewardVideoAd) : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
            ad.mediationManager?.takeIf { it.showEcpm != null }?.let {
                it.showEcpm.ecpm
                it.showEcpm.sdkName
                it.showEcpm.slotId
            }
        }
        override fun onAdVideoBarClick() {}
        override fun onAdClose() {}
        override fun onVideoComplete() {}
        override fun onVideoError() {}
        override fun onRewardVerify(verified: Boolean, amount: Int, name: String?, code: Int, message: String?) {}
        override fun onSkippedVideo() {}
        override fun onRewardArrived(valid: Boolean, type: Int, extra: Bundle?) {}
    }
}
