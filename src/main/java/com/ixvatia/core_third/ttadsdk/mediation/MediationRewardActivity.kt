/*
 * Runs one rewarded-video ad through the TTAdSdk mediation layer and returns its outcome to the
 * caller through setResult. onCreate shows a progress view and waits on AdManager readiness. Once
 * ready, loadRewardAd requests an ad with RewardLoadListener. The cached callback stores the ad
 * and calls showAd, which attaches RewardInteractionListener and plays it. A valid reward sets
 * RESULT_OK with a reward bundle, while load errors, SDK failure, an invalid reward, a skip or
 * back press set RESULT_CANCELED with a code and finish. rewardVideoAd is written by the load
 * listener and read by showAd and onDestroy.
 */
package com.ixvatia.core_third.ttadsdk.mediation

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads2.Logger
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.ixvatia.core_third.ttadsdk.AdCodeType
import com.ixvatia.core_third.ttadsdk.AdManager
import com.ixvatia.core_third.ttadsdk.R
import java.util.UUID

/**
 * Implements MediationListener with empty hooks. Because these overrides are not final, a subclass
 * can override them to observe the ad lifecycle that the nested listeners report through this
 * activity.
 */
open class MediationRewardActivity : AppCompatActivity(), MediationListener {
    private var rewardVideoAd: TTRewardVideoAd? = null
    var requestId = UUID.randomUUID().toString()
    /**
     * Read once when the activity is constructed. The same value goes into the ad slot and into
     * every listener callback, so all events for this activity carry one code id.
     */
    var codeId = AdManager.instance.codeId()

    /**
     * Created on first use in showAd and then reused, so its rewardGranted flag lives for the
     * whole activity.
     */
    private val interactionListener: RewardInteractionListener by lazy {
        RewardInteractionListener(this)
    }
    private val loadListener: RewardLoadListener by lazy {
        RewardLoadListener(this)
    }

    /**
     * Builds the request slot from codeId with mediation sound left unmuted.
     */
    fun createAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(codeId)
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot
                    .Builder()
                    .setMuted(false)
                    .build()
            )
            .build()
    }

    open fun hideProgress() {
        findViewById<View?>(R.id.progressBar)?.visibility = View.GONE
    }

    open fun logMessage(tag: String, msg: String) {
        Logger.activity.log(tag, msg)
    }

    /**
     * Reports load start before the request is sent. act is the context passed to createAdNative.
     * The result arrives asynchronously on loadListener.
     */
    fun loadRewardAd(act: Activity) {
        onAdLoadStart(AdPlatformType.Reward, AdCodeType.Reward.codeValue(), codeId)
        logMessage("MediationReward", "加载广告")
        TTAdSdk.getAdManager().createAdNative(act).loadRewardVideoAd(
            createAdSlot(),
            loadListener
        )
    }

    /**
     * Defaults to -4, used on SDK startup failure, load error and invalid reward. EXIT_CODE is
     * passed for back press and skip. The message extra is the same for every code. It finishes
     * the activity right after setting the result.
     */
    fun resultFailed(errorCode: Int = -4) {
        setResult(RESULT_CANCELED, Intent().apply {
            putExtra("result", "")
            putExtra("code", errorCode)
            putExtra("message", "Manual Exit")
        })
        finish()
    }

    override fun onAdClick(adType: AdPlatformType, adIdType: String, codeId: String) {

    }

    override fun onAdClosed(
        adType: AdPlatformType,
        adIdType: String,
        codeId: String,
        isAutoClose: Boolean
    ) {

    }

    override fun onAdError(
        adType: AdPlatformType,
        adIdType: String,
        code: Int,
        message: String?,
        codeId: String
    ) {

    }

    override fun onAdLoaded(adType: AdPlatformType, adIdType: String, codeId: String) {

    }

    override fun onAdLoadStart(
        adType: AdPlatformType,
        adIdType: String,
        codeId: String
    ) {

    }

    override fun onAdShowing(adType: AdPlatformType, adIdType: String, codeId: String) {

    }

    override fun onAdSkipped(
        adType: AdPlatformType,
        adIdType: String,
        code: Int,
        message: String?,
        codeId: String
    ) {

    }

    override fun onAdVideoError(
        adType: AdPlatformType,
        adIdType: String,
        code: Int,
        message: String?,
        codeId: String
    ) {

    }

    /**
     * resultFailed has already called finish before super.onBackPressed runs, so the cancelled
     * result with EXIT_CODE is set first.
     */
    override fun onBackPressed() {
        resultFailed(EXIT_CODE)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mediation_reward)
        showProgress()
        logMessage("MediationReward", "onCreate")
        try {
            // The orientation reset is skipped only on API 26. Any exception from it is printed,
            // so onCreate still goes on to set up the ad.
            if (Build.VERSION.SDK_INT != 26) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val manager = AdManager.instance
        // The readiness callback is registered before start may be triggered below, so a start
        // begun here can still report to it. A false result finishes with the default code -4.
        manager.whenReady { ready ->
            if (ready) {
                logMessage("MediationReward", "广告SDK已就绪，开始加载")
                loadRewardAd(this)
            } else {
                logMessage("MediationReward", "广告SDK启动失败，return")
                resultFailed()
            }
        }
        // Startup is only triggered when the manager reports it is not enabled.
        if (!manager.isEnabled()) {
            logMessage("MediationReward", "广告未开启，触发启动")
            manager.start(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        // Safe-call chain, so an activity that never received an ad destroys nothing.
        rewardVideoAd?.mediationManager?.destroy()
    }

    /**
     * Sets the result but does not finish. The activity stays until onAdClose calls finish, and a
     * later resultFailed would replace this result.
     */
    fun setRewardResult(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        setResult(RESULT_OK, Intent().apply {
            putExtra("result", Bundle().apply {
                putBoolean("isRewardValid", isRewardValid)
                putInt("rewardType", rewardType)
                putBundle("extraInfo", extraInfo)
            })
            putExtra("code", 0)
        })
    }

    /**
     * The showing event is reported before the guards, so it fires even when nothing is displayed.
     * A finishing activity returns without finishing again, and a missing ad finishes without
     * setting a result.
     */
    fun showAd() {
        onAdShowing(AdPlatformType.Reward, AdCodeType.Reward.codeValue(), codeId)
        if (isFinishing() || isDestroyed()) {
            logMessage("MediationReward", "展示广告，页面关闭，return")
            return
        }
        if (rewardVideoAd == null) {
            logMessage("MediationReward", "展示广告 rewardVideoAd == null，return")
            finish()
            return
        }
        logMessage("MediationReward", "展示广告")
        // When the mediation manager is not ready, the listener is not attached and no ad is
        // shown.
        rewardVideoAd?.takeIf {
            it.mediationManager.isReady
        }?.apply {
            setRewardAdInteractionListener(interactionListener)
            showRewardVideoAd(this@MediationRewardActivity)
        }
    }

    open fun showProgress() {
        findViewById<View?>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * -9999 marks a user exit (back press or skip), which keeps it apart from the -4 failure
         * default.
         */
        const val EXIT_CODE = -9999
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MediationRewardActivity::class.java))
        }
    }

    class RewardInteractionListener(private val act: MediationRewardActivity) :
        TTRewardVideoAd.RewardAdInteractionListener {
        /**
         * Becomes true only after a valid reward. onSkippedVideo checks it so that a skip after
         * the reward leaves RESULT_OK in place.
         */
        private var rewardGranted = false
        /**
         * Finishing here is what ends the activity after a rewarded view, since setRewardResult
         * does not finish.
         */
        override fun onAdClose() {
            act.logMessage("MediationReward", "onAdClose广告关闭")
            act.onAdClosed(
                AdPlatformType.Reward, AdCodeType.Reward.codeValue(), act.codeId, false
            )
            act.finish()
        }

        override fun onAdShow() {
            act.onAdShown(
                AdPlatformType.Reward, AdCodeType.Reward.codeValue(), 0, codeId = act.codeId
            )
            act.hideProgress()
            act.logMessage("MediationReward", "onAdShow广告展示")
        }

        override fun onAdVideoBarClick() {
            act.onAdClick(
                AdPlatformType.Reward, AdCodeType.Reward.codeValue(), act.codeId
            )
            act.logMessage("MediationReward", "onAdVideoBarClick广告点击")
        }

        /**
         * A valid reward stores the reward bundle and reports it. An invalid one finishes with
         * code -4. The log line is written in both cases.
         */
        override fun onRewardArrived(
            isRewardValid: Boolean,
            rewardType: Int,
            extraInfo: Bundle?
        ) {
            if (isRewardValid) {
                rewardGranted = true
                act.setRewardResult(isRewardValid, rewardType, extraInfo)
                act.onRewardGranted(
                    AdPlatformType.Reward, AdCodeType.Reward.codeValue(), 0, codeId = act.codeId
                )
            } else {
                act.resultFailed()
            }
            act.logMessage(
                "MediationReward",
                "onRewardArrived奖励发放,:$isRewardValid, rewardType:$rewardType, extraInfo:$extraInfo"
            )
        }

        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String?,
            errorCode: Int,
            errorMsg: String?
        ) {

        }

        override fun onSkippedVideo() {
            act.logMessage("MediationReward", "onSkippedVideo广告跳过")
            // Returning early here keeps the OK result already set. Otherwise a skip reports
            // SKIP_AD and cancels with EXIT_CODE.
            if (rewardGranted) return
            act.onAdSkipped(
                AdPlatformType.Reward,
                AdCodeType.Reward.codeValue(),
                MediationCloseCode.SKIP_AD.codeValue(),
                "skipped video",
                act.codeId
            )
            act.resultFailed(EXIT_CODE)
        }

        override fun onVideoComplete() {
            act.logMessage("MediationReward", "onVideoComplete广告视频播放完成")
        }

        /**
         * Only reports the video error. It neither sets a result nor finishes.
         */
        override fun onVideoError() {
            act.logMessage("MediationReward", "onVideoError广告视频错误")
            act.onAdVideoError(
                AdPlatformType.Reward,
                AdCodeType.Reward.codeValue(),
                MediationCloseCode.VIDEO_ERROR.codeValue(),
                "video error",
                act.codeId
            )
        }

    }

    class RewardLoadListener(private val act: MediationRewardActivity) :
        TTAdNative.RewardVideoAdListener {
        override fun onError(
            code: Int,
            message: String?
        ) {
            act.onAdError(
                AdPlatformType.Reward, AdCodeType.Reward.codeValue(), code, message, act.codeId
            )
            act.logMessage("MediationRewardActivity", "onError code:$code, message:$message")
            act.resultFailed()
        }

        /**
         * Only stores the ad. Display waits for the cached callback, so a partly loaded ad is not
         * shown.
         */
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            act.rewardVideoAd = ad
        }

        /**
         * This overload does nothing. Only the overload that receives the ad triggers showAd.
         */
        override fun onRewardVideoCached() {
        }

        /**
         * Replaces any ad stored at load time with the cached instance before showing it.
         */
        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            act.onAdCached(
                AdPlatformType.Reward, AdCodeType.Reward.codeValue(), 0, codeId = act.codeId
            )
            act.rewardVideoAd = ad
            act.showAd()
        }
    }
}
