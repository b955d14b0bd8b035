/*
 * Loads express feed ads through the TTAdSdk native API, renders each ad once, and places its view
 * into whatever container the caller passes. Instances come from FeedAdBuilder, which fixes its
 * settings into a Config. loadAds builds an AdSlot from that Config, and NativeExpressLoadListener
 * gives each returned ad a fresh AdState in adStates before handing the list to the caller and to
 * the optional AdEventListener. showAd reads that state to choose between a first render, which
 * wires the interaction and dislike callbacks and then renders, and moving an already rendered
 * view. destroyAll empties the shared map, and it runs automatically on ON_DESTROY when the
 * activity is a LifecycleOwner.
 */
package com.ixvatia.core_third.ttadsdk.feed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ads2.Logger
import app.ads2.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.ixvatia.core_third.ttadsdk.RemoteConfigManager
import java.lang.ref.WeakReference

/**
 * 传统 Feed 广告管理器（Express 广告）
 *
 * 功能特性：
 * - 生命周期感知，自动销毁资源
 * - 广告状态缓存，已渲染的广告直接复用
 * - 完善的事件回调机制
 * - 通过构建者创建实例
 * - 配置类封装参数
 *
 * @param config 广告配置信息
 */
class SimpleFeedAdManager private constructor(private val config: Config) {

    /**
     * Each entry point reads the activity again through this reference and stops when it has been
     * cleared or is finishing.
     */
    private val activityRef = WeakReference(config.activity)
    private val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(config.activity)
    /**
     * Entries are added by the load listener or lazily by showAd, and removed by destroyAd or
     * destroyAll; the AdState value records only whether render has been started for that ad.
     */
    private val adStates = mutableMapOf<TTNativeExpressAd, AdState>()

    companion object {
        private const val TAG = "SimpleFeedAdManager"

        /**
         * 创建 Feed 广告管理器的构建者
         *
         * @param activity Activity 实例
         * @return 构建者实例
         */
        @JvmStatic
        fun createBuilder(activity: Activity): FeedAdBuilder {
            return FeedAdBuilder(activity)
        }

        /**
         * 创建 Feed 广告管理器（简化版）
         *
         * @param activity Activity 实例
         * @param codeId 广告位 ID
         * @param adCount 广告数量
         * @return SimpleFeedAdManager 实例
         */
        @JvmStatic
        fun load(activity: Activity, codeId: String, adCount: Int = 3): SimpleFeedAdManager {
            // Only configures the manager; it does not request ads, so the caller must still call
            // loadAds. Builder defaults apply otherwise: width 0 (screen width at load time),
            // height 0, dislike enabled and no listener.
            return FeedAdBuilder(activity)
                .setCodeId(codeId)
                .setAdCount(adCount)
                .build()
        }
    }

    /**
     * Runs during construction, so the destroy observer is registered before any ad is loaded.
     */
    init {
        // 自动绑定 Activity 生命周期
        attachLifecycle()
    }

    /**
     * 展示广告到指定容器中
     *
     * @param container 广告容器 ViewGroup
     * @param ad 广告对象
     */
    fun showAd(container: ViewGroup, ad: TTNativeExpressAd?) {
        // A null ad is reported as a show failure with code -1, and the container is left
        // untouched.
        if (ad == null) {
            Logger.instance.log(TAG, "广告对象为空")
            config.listener?.onShowFailed(-1, "广告对象为空")
            return
        }

        val activity = activityRef.get()
        if (activity == null || activity.isFinishing) {
            config.listener?.onShowFailed(-1, "Activity 已销毁")
            Logger.instance.log(TAG, "Activity 已销毁，无法绑定广告")
            return
        }

        // 清空容器中的旧视图
        container.removeAllViews()

        // 获取或创建广告状态
        val state = adStates.getOrPut(ad) { AdState() }

        // 复用已渲染的广告
        if (state.isRendered && ad.expressAdView != null) {
            // 从父容器中移除（如果有）
            (ad.expressAdView?.parent as? ViewGroup)?.removeView(ad.expressAdView)

            // 添加到新容器
            container.addView(ad.expressAdView)
            // Reached only when an earlier call already rendered this ad and its view exists. The
            // view is moved instead of rendered again, so the listeners set on the first call stay
            // in effect.
            Logger.instance.log(TAG, "复用已渲染的广告")
            return
        }

        // 首次渲染
        if (!state.isRendered) {
            // The ad is marked as rendered before render() is called. A later call that finds
            // expressAdView still null therefore skips both the reuse branch and this setup and
            // adds nothing. A render failure also leaves the flag set, so later calls do not
            // render again.
            state.isRendered = true

            // Forwards the four SDK events to config.listener with the ad attached; every event is
            // logged even when no listener is set.
            ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View?, type: Int) {
                    Logger.instance.log(TAG, "广告点击 - Type: $type")
                    config.listener?.onAdClicked2(ad, type)
                }

                override fun onAdShow(view: View?, type: Int) {
                    Logger.instance.log(TAG, "广告展示 - Type: $type")
                    config.listener?.onAdShown(ad, type)
                }

                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                    Logger.instance.log(TAG, "广告渲染失败 - Code: $code, Msg: $msg")
                    config.listener?.onRenderFailed(ad, code, msg ?: "")
                }

                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    Logger.instance.log(TAG, "广告渲染成功 - 尺寸: ${width}x${height}")
                    config.listener?.onRenderSuccess2(ad, width, height)
                }
            })

            // 设置 Dislike 回调
            if (config.enableDislike) {
                // The callback gets this manager so that it can reach config.listener when the
                // user dislikes the ad.
                ad.setDislikeCallback(activity, ExpressDislikeCallback(ad, this))
            }

            // The same call then continues to the block below, which adds expressAdView to the
            // container if it is non-null at that point.
            ad.render()
        }

        // 添加到当前容器（重新绑定）
        ad.expressAdView?.let { adView ->
            // 从父容器中移除（如果有）
            (adView.parent as? ViewGroup)?.removeView(adView)
            // The view is detached from any previous parent first, because an Android View can
            // have only one parent and addView throws IllegalStateException otherwise.
            container.addView(adView)
        }
    }

    /**
     * 绑定 Activity 生命周期，Activity 销毁时销毁所有广告
     */
    private fun attachLifecycle() {
        val activity = activityRef.get() ?: return

        // Only LifecycleOwner activities get automatic cleanup; for any other activity, destroyAll
        // has to be called explicitly.
        if (activity !is LifecycleOwner) return

        // Lifecycle.addObserver must run on the main thread. runOnUiThread runs the block at once
        // when the caller is already on the UI thread, and posts it otherwise.
        activity.runOnUiThread {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyAll()
                }
            }

            activity.lifecycle.addObserver(observer)
        }
    }

    /**
     * 销毁所有广告，清除缓存
     */
    fun destroyAll() {
        Logger.instance.log(TAG, "销毁广告管理器")
        // Each ad is destroyed in its own try, so one failure does not stop the rest. The map is
        // cleared afterwards whatever happened.
        adStates.keys.forEach { ad ->
            try {
                ad.destroy()
            } catch (e: Exception) {
                Logger.instance.log(TAG, "销毁广告失败 ${e.message}")
            }
        }
        adStates.clear()
    }

    /**
     * 销毁指定广告
     *
     * @param ad 广告对象
     */
    fun destroyAd(ad: TTNativeExpressAd?) {
        // A null ad is ignored without logging.
        ad?.let {
            try {
                // If destroy throws, the remove call is skipped and the entry stays in adStates,
                // so a later destroyAll calls destroy on that ad again.
                it.destroy()
                adStates.remove(it)
                Logger.instance.log(TAG, "销毁指定广告")
            } catch (e: Exception) {
                Logger.instance.log(TAG, "销毁广告失败 ${e.message}")
            }
        }
    }

    /**
     * 加载 Feed 广告
     *
     * @param onSuccess 加载成功回调，返回广告列表
     * @param onFailure 加载失败回调，返回错误码和错误信息
     */
    fun loadAds(onSuccess: (List<TTNativeExpressAd>) -> Unit, onFailure: ((Int, String) -> Unit)? = null) {
        // A missing or finishing activity is reported to both the onFailure lambda and
        // config.listener with code -1.
        val activity = activityRef.get()
        if (activity == null || activity.isFinishing) {
            Logger.instance.log(TAG, "Activity 已销毁，取消加载")
            onFailure?.invoke(-1, "Activity 已销毁")
            config.listener?.onLoadFailed(-1, "Activity 已销毁")
            return
        }

        // 计算广告尺寸（如果未指定，使用屏幕宽度）
        val width = if (config.adWidth > 0) {
            config.adWidth
        } else {
            ScreenUtils.getScreenWidth(activity).toFloat()
        }

        val adSlot = AdSlot.Builder()
            .setCodeId(config.codeId)
            .setExpressViewAcceptedSize(width, config.adHeight)
            .setAdCount(config.adCount)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()

        Logger.instance.log(TAG, "加载广告 - 代码位: ${config.codeId}, 尺寸: ${width}x${config.adHeight}, 数量: ${config.adCount}")

        // The load listener keeps a reference to this manager so that it can write states into
        // adStates and reach config.listener.
        adNative.loadNativeExpressAd(adSlot, NativeExpressLoadListener(onSuccess, onFailure, this))
    }

    /**
     * 构建者类
     *
     * 用于构建 Feed 广告管理器
     */
    class FeedAdBuilder(private val activity: Activity) {
        /**
         * The default code id is read from RemoteConfigManager when the builder is created;
         * setCodeId replaces it.
         */
        private var codeId: String = RemoteConfigManager.instance.getFeedAdId()
        private var adWidth: Float = 0f
        private var adHeight: Float = 0f
        private var adCount: Int = 3
        private var enableDislike: Boolean = true
        private var listener: AdEventListener? = null

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }

        fun setAdWidth(width: Float) = apply { this.adWidth = width }

        fun setAdHeight(height: Float) = apply { this.adHeight = height }

        fun setAdCount(count: Int) = apply { this.adCount = count }

        fun setEnableDislike(enable: Boolean) = apply { this.enableDislike = enable }

        fun setListener(listener: AdEventListener) = apply { this.listener = listener }

        /**
         * Copies the current builder values into an immutable Config, so setter calls made after
         * build do not affect the returned manager. Each build creates a new manager with its own
         * ad map and lifecycle observer.
         */
        fun build(): SimpleFeedAdManager {
            val config = Config(
                activity = activity,
                codeId = codeId,
                adWidth = adWidth,
                adHeight = adHeight,
                adCount = adCount,
                enableDislike = enableDislike,
                listener = listener
            )
            return SimpleFeedAdManager(config)
        }
    }

    /**
     * 广告事件监听器接口
     *
     * 定义广告在不同生命周期阶段的回调方法，业务层可以根据需要实现相应的回调
     */
    interface AdEventListener {
        /**
         * 广告加载成功回调
         */
        fun onAdsLoaded(ads: List<TTNativeExpressAd>) {}

        /**
         * 广告展示回调
         */
        fun onAdShown(ad: TTNativeExpressAd, type: Int) {}

        /**
         * 广告点击回调
         */
        fun onAdClicked2(ad: TTNativeExpressAd, type: Int) {}

        /**
         * 广告渲染成功回调
         */
        fun onRenderSuccess2(ad: TTNativeExpressAd, width: Float, height: Float) {}

        /**
         * 广告渲染失败回调
         */
        fun onRenderFailed(ad: TTNativeExpressAd, code: Int, message: String) {}

        /**
         * 广告加载失败回调
         */
        fun onLoadFailed(code: Int, message: String) {}

        /**
         * 广告展示失败回调
         */
        fun onShowFailed(code: Int, message: String) {}

        /**
         * 用户选择不喜欢回调
         */
        fun onDislikeSelected(ad: TTNativeExpressAd, position: Int, value: String) {}
    }

    /**
     * 广告配置类
     *
     * 封装广告配置参数
     */
    internal data class Config(
        val activity: Activity,
        val codeId: String,
        val adWidth: Float,
        val adHeight: Float,
        val adCount: Int,
        val enableDislike: Boolean,
        val listener: AdEventListener?
    )

    /**
     * 广告状态类
     *
     * 用于跟踪广告的渲染状态
     */
    private data class AdState(
        var isRendered: Boolean = false
    )

    /**
     * 广告加载监听器
     */
    private class NativeExpressLoadListener(
        private val onSuccess: (List<TTNativeExpressAd>) -> Unit,
        private val onFailure: ((Int, String) -> Unit)?,
        private val adManager: SimpleFeedAdManager
    ) : TTAdNative.NativeExpressAdListener {
        /**
         * A null or empty list is reported only to the onFailure lambda;
         * config.listener.onLoadFailed is not called on this path, unlike onError.
         */
        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            if (ads.isNullOrEmpty()) {
                Logger.instance.log(TAG, "广告列表为空")
                onFailure?.invoke(-1, "广告列表为空")
                return
            }

            // Each loaded ad then gets a fresh unrendered AdState, replacing any existing entry.
            // The caller's onSuccess runs before listener.onAdsLoaded.
            Logger.instance.log(TAG, "广告加载成功 - 数量: ${ads.size}")

            // 初始化广告状态
            ads.forEach { ad ->
                adManager.adStates[ad] = AdState()
            }

            onSuccess(ads)
            adManager.config.listener?.onAdsLoaded(ads)
        }

        /**
         * SDK load errors are passed unchanged to both the lambda and the listener.
         */
        override fun onError(code: Int, msg: String) {
            Logger.instance.log(TAG, "广告加载失败 - Code: $code, Msg: $msg")
            onFailure?.invoke(code, msg)
            adManager.config.listener?.onLoadFailed(code, msg)
        }
    }

    /**
     * Dislike 回调实现
     */
    private class ExpressDislikeCallback(
        private val ad: TTNativeExpressAd,
        private val adManager: SimpleFeedAdManager
    ) : TTAdDislike.DislikeInteractionCallback {
        /**
         * Showing and cancelling the dislike dialog are only logged.
         */
        override fun onShow() {
            Logger.instance.log(TAG, "Dislike 弹窗显示")
        }

        override fun onCancel() {
            Logger.instance.log(TAG, "取消 Dislike")
        }

        /**
         * The view is only removed from its parent. The ad is not destroyed and its state stays
         * rendered, so a later showAd with the same ad attaches the existing view again.
         */
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            Logger.instance.log(TAG, "用户选择 Dislike - Position: $position, Value: $value")

            // 移除广告视图
            (ad.expressAdView?.parent as? ViewGroup)?.removeView(ad.expressAdView)

            // 回调业务层
            adManager.config.listener?.onDislikeSelected(ad, position, value ?: "")
        }
    }
}
