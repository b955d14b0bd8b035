/*
 * Shows full-screen card ads on the activity in front. init stores a suspend requester for ad data
 * and registers a tracker that keeps a weak reference to the last resumed activity. load checks,
 * in order, that init has run, that the process is in the foreground and that an activity is
 * usable. It then fetches or reuses the response on a main-thread coroutine, resolves a code id
 * and hands off to showAd. showAd builds the ad through AdSdkFacade and relays its events to
 * AdCallback. Each failure stage reports its own negative code, from -1 (not initialized) to -7
 * (exception).
 */
package com.ixvatia.core_third.ttadsdk.feed

import android.app.Activity
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.InterstitialAdManager
import app.ads2.Logger
import com.ixvatia.core_third.ttadsdk.AdCodeType
import com.ixvatia.core_third.ttadsdk.AdSdkFacade
import com.ixvatia.core_third.ttadsdk.RemoteConfigManager
import com.ixvatia.core_third.ttadsdk.feed.data.CardAdResponse
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CardAdManager {
    
    private const val TAG = "CardAdManager"

    
    /**
     * The reference is weak so this singleton never holds a destroyed activity in memory; it is
     * replaced on each resume and cleared only when the activity that owns it is destroyed.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Main is used because showAd works with the activity. SupervisorJob keeps one failed load
     * from cancelling other loads launched on this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Set once by init; a second init returns without replacing the requester or registering a
     * second tracker.
     */
    private var initialized = false
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    /**
     * Stays null until init. A load without a preloaded response then ends with -4.
     */
    private var apiRequester: (suspend (userId: String, cardId: String) -> CardAdResponse)? = null
    
    /**
     * 初始化（在 Application 中调用）
     */
    fun init(application: Application, apiRequester: suspend (String, String) -> CardAdResponse) {
        if (initialized) {
            Logger.log(TAG, "CardAdManager already initialized")
            return
        }
         this.apiRequester = apiRequester
        initialized = true
        
        // 注册 Activity 生命周期监听
        lifecycleCallbacks = ActivityTracker().also {
            // It is registered on the application, so it sees every activity in the process.
            application.registerActivityLifecycleCallbacks(it)
        }
        
        Logger.log(TAG, "✅ 卡片广告管理器初始化成功")
    }
    
    /**
     * Activity 生命周期追踪
     */
    private class ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            // Tracking resume rather than create follows what the user sees. For example, A
            // resumes, then B resumes, so the reference is B; pressing back resumes A again, so it
            // becomes A.
            activityRef = WeakReference(activity)
            Logger.log(TAG, "当前 Activity: ${activity.javaClass.simpleName}")
        }
        
        override fun onActivityDestroyed(activity: Activity) {
            // The identity check means destroying an older activity in the background keeps the
            // reference to the one in front.
            if (activityRef?.get() == activity) {
                activityRef = null
            }
        }
        
        override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}
    }
    
    /**
     * 广告回调接口
     */
    abstract class AdCallback {
        /**
         * Every method is an empty default, so callers override only the events they need.
         */
        open fun onResult(success: Boolean, code: Int) {}
        open fun onError(code: Int, message: String?) {}
        open fun onShown() {}
        open fun onClick() {}
        open fun onDismiss() {}
        open fun onSkipped() {}
        open fun onClosed(adId: String, adUnitId: String, rewarded: Boolean) {}
    }
    
    /**
     * 加载并展示广告
     *
     * @param activity Activity（可选，如果不传则使用当前活跃的 Activity）
     * @param userId 用户ID
     * @param cardId 卡片ID（可选）
     * @param preloadedResponse 预加载的接口数据（可选）
     * @param adCallback 回调函数（可选）
     */
    @JvmStatic
    @JvmOverloads
    fun load(
        activity: Activity? = null,
        userId: String = "",
        cardId: String = "",
        preloadedResponse: CardAdResponse? = null,
        adCallback: AdCallback? = null
    ) {
        if (!initialized) {
            Logger.log(TAG, "⚠️ 未初始化，请先调用 init()")
            adCallback?.onError(-1, "未初始化")
            return
        }
        
        // 检查应用是否在前台
        if (!isAppForeground()) {
            Logger.log(TAG, "⚠️ 应用不在前台，跳过展示")
            adCallback?.onError(-2, "应用不在前台")
            return
        }
        
        // 使用传入的 Activity 或当前活跃的 Activity
        val targetActivity = activity ?: activityRef?.get()
        // An explicit activity wins over the tracked one. A finishing or destroyed one is rejected
        // with -3 before any request is made.
        if (targetActivity == null || targetActivity.isFinishing || targetActivity.isDestroyed) {
            Logger.log(TAG, "⚠️ Activity 不可用")
            adCallback?.onError(-3, "Activity 不可用")
            return
        }
        
        Logger.log(TAG, "开始加载卡片广告 - userId: $userId, cardId: $cardId")
        
        // load returns at once; all later outcomes reach adCallback from this coroutine.
        // withContext returns to Main after the IO request.
        scope.launch {
            // A preloaded response skips the network entirely. Otherwise the requester runs on IO;
            // if it is null, the run block reports -4 and ends the coroutine. Any exception thrown
            // up to showAd lands in the catch below as -7.
            try {
                // 获取接口数据
                val response = preloadedResponse ?: apiRequester?.let { requester ->
                    withContext(Dispatchers.IO) { requester(userId, cardId) }
                } ?: run {
                    Logger.log(TAG, "⚠️ 接口请求器未设置")
                    adCallback?.onError(-4, "接口请求器未设置")
                    return@launch
                }
                
                Logger.log(TAG, "接口返回: showType=${response.showType}, adPosition=${response.adPosition}")
                
                // showType 为 none 时跳过展示
                if (response.showType == "none") {
                    // Only the exact value "none" skips; any other showType goes on to code id
                    // resolution.
                    Logger.log(TAG, "⚠️ showType 不是 ad，跳过展示")
                    adCallback?.onSkipped()
                    return@launch
                }
                
                // 确定使用哪个 codeId
                val resolvedCodeId: String?=response.adCodeId?.takeIf { it.isNotBlank() } ?: when (response.adPosition?.lowercase()) {
                    AdCodeType.Chat.code.lowercase() -> RemoteConfigManager.getChatAdId()
                    AdCodeType.VIDEO_HALF.code.lowercase() -> RemoteConfigManager.getChatHalfAdId()
                    AdCodeType.CARD_CLICK.code.lowercase() -> RemoteConfigManager.getFeedAdId()
                    else -> null
                }

                // Both null and "" are rejected here.
                if (resolvedCodeId.isNullOrEmpty()) {
                    Logger.log(TAG, "⚠️ adCodeId 为空，跳过展示")
                    adCallback?.onError(-5, "adCodeId 为空")
                    return@launch
                }
                // 展示广告
                if (!targetActivity.isFinishing && !targetActivity.isDestroyed) {
                    // Passing the resolved id means showAd normally uses it as is; only a
                    // non-empty but blank id would reach showAd's own fallback.
                    showAd(targetActivity, response.copy(adCodeId = resolvedCodeId), adCallback)
                } else {
                    Logger.log(TAG, "⚠️ Activity 已销毁")
                    adCallback?.onError(-6, "Activity 已销毁")
                }
                
            } catch (e: Exception) {
                Logger.log(TAG, "❌ 请求接口失败: ${e.message}")
                e.printStackTrace()
                adCallback?.onError(-7, "请求接口失败: ${e.message}")
            }
        }
    }
    
    /**
     * 当前活跃的 Activity
     */
    fun getCurrentActivity(): Activity? {
        return activityRef?.get()
    }
    
    /**
     * 检查应用是否在前台
     */
    private fun isAppForeground(): Boolean {
        // ProcessLifecycleOwner reaches STARTED once any activity has started, so a load made
        // while the app is backgrounded returns -2.
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }
    
    /**
     * 展示广告
     */
    private fun showAd(activity: Activity, response: CardAdResponse, callback: AdCallback?) {
        // Used only in the log; a null adPosition defaults to the Chat code.
        val type = response.adPosition ?: AdCodeType.Chat.code
        
        // 根据 adPosition 选择 codeId
        val codeId = response.adCodeId?.takeIf { it.isNotBlank() } ?: when (response.adPosition?.lowercase()) {
            // This fallback maps every position except VIDEO_HALF, including CARD_CLICK, to the
            // chat id.
            AdCodeType.VIDEO_HALF.code.lowercase() -> RemoteConfigManager.getChatHalfAdId()
            else -> RemoteConfigManager.getChatAdId()
        }
        
        if (codeId.isNullOrEmpty()) {
            Logger.log(TAG, "⚠️ adCodeId 为空，跳过展示")
            callback?.onError(-5, "adCodeId 为空")
            return
        }
        
        Logger.log(TAG, "展示广告 - type: $type, codeId: $codeId")
        
        // 调用插屏广告
        val listener = object : AdSdkFacade.FullScreenListener() {
            // The SDK's code and message are passed through unchanged, apart from the negative
            // codes set in load.
            override fun onError(code: Int, message: String) {
                Logger.log(TAG, "插屏广告加载失败: $code - $message")
                callback?.onError(code, message)
            }

            override fun onVideoComplete3() {
                Logger.log(TAG, "插屏广告播放完成")
            }

            // A skip counts as a close without reward, so rewarded is false.
            override fun onSkipped() {
                Logger.log(TAG, "插屏广告关闭")
                callback?.onDismiss()
                callback?.onClosed(response.adPosition ?: "", codeId, false)
            }

            // onClosed receives adPosition (or "") as adId, codeId as adUnitId, and the reward
            // flag from the SDK.
            override fun onRewardVerified(rewarded: Boolean) {
                super.onRewardVerified(rewarded)
                callback?.onDismiss()
                callback?.onClosed(response.adPosition ?: "", codeId, rewarded)
            }

            override fun onShow() {
                Logger.log(TAG, "插屏广告展示")
                callback?.onShown()
            }
        }
        
        // Half screen is chosen only when adPosition equals the VIDEO_HALF code, ignoring case. A
        // null adPosition compares false, so it gives VERTICAL. The slot id is the raw adPosition,
        // which may be null.
        AdSdkFacade.newFullScreenBuilder()
            .setCodeId(codeId)
            .setAdSlotId(response.adPosition)
            .setOrientation(
                if (response.adPosition.equals(AdCodeType.VIDEO_HALF.code, ignoreCase = true))
                    InterstitialAdManager.ScreenType.HALF_SCREEN
                else
                    InterstitialAdManager.ScreenType.VERTICAL
            )
            .show(activity, listener)
    }
    
}
