/*
 * Provides a single entry point for an ad SDK: it starts initialisation through AdManager,
 * preloads ads and hands out builders for splash, banner, feed, reward video, full-screen and
 * native express ads. Each builder's load or show goes through whenReady, which runs the request
 * on the main thread once the shared initialized flag is true. If that flag is false, whenReady
 * waits for AdManager's init listener or a timeout. Callback adapters turn events from the
 * lower-level managers into calls on the caller's listener and, when one is registered, reports to
 * the shared mediationListener. initWithCallback must run before any builder can reach its load
 * path.
 */
package com.ixvatia.core_third.ttadsdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import bannerad.AdSize
import bannerad.BannerAdManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.ixvatia.core_third.ttadsdk.feed.CardAdManager
import com.ixvatia.core_third.ttadsdk.feed.SimpleFeedAdManager
import com.ixvatia.core_third.ttadsdk.feed.data.CardAdResponse
import com.ixvatia.core_third.ttadsdk.interceptor.AdInterceptor
import com.ixvatia.core_third.ttadsdk.interceptor.AdInterceptorManager
import com.ixvatia.core_third.ttadsdk.interceptor.PerPathRateLimitStrategy
import com.ixvatia.core_third.ttadsdk.interceptor.data.AdInterceptorConfig
import com.ixvatia.core_third.ttadsdk.mediation.AdPlatformType
import com.ixvatia.core_third.ttadsdk.mediation.MediationCloseCode
import com.ixvatia.core_third.ttadsdk.mediation.MediationListener
import com.ixvatia.core_third.ttadsdk.splash.HotStartSplashManager
import com.ixvatia.core_third.ttadsdk.splash.SplashAdLoader
import com.ixvatia.core_third.ttadsdk.view.countdown.CountdownManager
import ad.draw.DrawAdManager
import app.ads.InterstitialAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ads2.Logger

/**
 * 广告SDK统一对外门面：初始化、预加载以及各类广告 Builder 的入口。
 */
@SuppressLint("StaticFieldLeak")
object AdSdkFacade {

    /**
     * Tag passed to every Logger.log call in this object, except the one splash log in
     * SplashAdBuilder.load that uses its own literal tag.
     */
    const val TAG = ""

    // ---------------------------------------------
    // 基础状态缓存
    // ---------------------------------------------
    private var appContext: Context? = null

    /** 是否已完成初始化，外部第一次调用广告接口前需要确保该值为 true。 */
    private var initialized = false

    /** 广告配置缓存，方便其它模块读取。 */
    var config: AdConfig? = null
        private set

    /** 上层注入的中台埋点回调，用于和业务层的日志、统计系统打通。 */
    private var mediationListener: MediationListener? = null

    /**
     * 初始化广告 SDK（内部转发到 initWithCallback）。
     */
    @JvmStatic
    fun init(context: Context, config: AdConfig, getOaid: () -> String) {
        initWithCallback(context, config, getOaid = getOaid)
    }

    /**
     * 初始化流程：
     * 1. 缓存配置并在重复初始化时短路返回。
     * 2. 委派 [AdManager] 进行 SDK 初始化。
     * 3. 初始化完成后更新状态并通过回调通知调用方。
     */
    @JvmStatic
    fun initWithCallback(
        context: Context,
        config: AdConfig,
        isMainProcess: Boolean = false,
        onInitialized: ((Boolean) -> Unit)? = null,
        getOaid: () -> String
    ) {
        // Stored before the guard, so a repeated call still swaps the cached config even though
        // the SDK is not initialised a second time.
        this.config = config
        // On a repeated call after success, the callback runs synchronously with true and
        // AdManager is not touched.
        if (initialized) {
            Logger.log(TAG, "")
            onInitialized?.invoke(true)
            return
        }
        Logger.log(TAG, "")
        // The listener is added after initSdk starts, and the result is read only from that
        // listener, not from a return value.
        AdManager.initSdk(context, config, isMainProcess)
        AdManager.addInitListener { success: Boolean ->
            initialized = success
            if (success) {
                Logger.log(TAG, "")
            } else {
                Logger.log(TAG, "")
            }
            // The caller gets the same success flag that was just stored in initialized.
            onInitialized?.invoke(success)
        }
    }

    /**
     * 初始化广告 SDK（带是否主进程参数）。
     */
    @JvmStatic
    fun initWithFlag(
        context: Context,
        config: AdConfig,
        isMainProcess: Boolean,
        getOaid: () -> String
    ) {
        // The same as init, but it lets the caller pass isMainProcess and does not take a
        // completion callback.
        initWithCallback(context, config, isMainProcess, null, getOaid)
    }

    // ---------------------------------------------
    // # 初始化后可用能力：预加载
    // ---------------------------------------------
    @JvmStatic
    fun preloadSplash(context: Context, onLoaded: ((Boolean) -> Unit)? = null) {
        // Delegates to AdManager with no check of initialized here; onLoaded receives whatever
        // result AdManager reports.
        AdManager.preloadSplash(context, onLoaded)
    }

    @JvmStatic
    fun prepare(context: Context) {
        // Forwards to AdManager.prepare without checking initialized.
        AdManager.prepare(context)
    }

    // ---------------------------------------------
    // # 初始化后可用能力：热启动开屏
    // ---------------------------------------------
    /**
     * 对外配置热启动开屏的便捷入口，仅在远程配置开启开屏广告时生效。
     */
    @JvmStatic
    fun setupHotStartSplash(
        application: Application,
        configBlock: HotStartSplashManager.HotStartConfig.() -> Unit
    ) {
        // When the remote splash policy is off, the call does nothing, and the config block is
        // never applied.
        if (RemoteConfigManager.SplashAdPolicy.isSplashAdEnabled()) {
            HotStartSplashManager.setupHotStart(application, configBlock)
        }
    }

    /** 仅更新热启动配置。*/
    @JvmStatic
    fun configureHotStartSplash(configBlock: HotStartSplashManager.HotStartConfig.() -> Unit) {
        // Applies the config block whether or not the remote splash policy is enabled.
        HotStartSplashManager.configure(configBlock)
    }

    /** 外部手动开启/关闭热启动开屏。*/
    @JvmStatic
    fun setHotStartSplashEnabled(enabled: Boolean) {
        // Forwards the flag to HotStartSplashManager without checking the remote splash policy.
        HotStartSplashManager.setEnabled(enabled)
    }

    // ---------------------------------------------
    // # 通用工具方法
    // ---------------------------------------------
    private fun runOnMainThread(block: () -> Unit) {
        // On the main thread the block runs inline, before the caller's next statement. From any
        // other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            // A new Handler on the main looper is created for each post; nothing is kept between
            // calls.
            Handler(Looper.getMainLooper()).post { block() }
        }
    }

    /** 快速判断当前是否处于可请求广告的状态。*/
    @JvmStatic
    fun isReady(): Boolean = initialized

    /** 获取开屏广告策略配置。*/
    fun getSettingsManager(): RemoteConfigManager.SplashAdPolicy {
        // Returns the policy object itself; SplashAdBuilder uses it to read its default timeout.
        return RemoteConfigManager.SplashAdPolicy
    }

    /**
     * SDK 已初始化时在主线程执行 [onReady]；否则等待初始化结果，失败时回调 [onFail]。
     */
    fun whenReady(onReady: () -> Unit, onFail: ((Int, String) -> Unit)? = null) {
        // Fast path: after init has succeeded, the caller is not delayed beyond the possible
        // main-thread post.
        if (initialized) {
            runOnMainThread { onReady() }
            return
        }
        Logger.log(TAG, "")
        // The timeout runs on the main dispatcher. After AdManager.INIT_TIMEOUT_MS it reports code
        // -1 through onFail unless the init listener cancels it first.
        val timeoutJob: Job = CoroutineScope(Dispatchers.Main).launch {
            delay(AdManager.INIT_TIMEOUT_MS)
            onFail?.invoke(-1, "")
        }
        // The init result cancels the timeout and moves to the main thread. A failed init is
        // reported with the same code -1 as a timeout.
        AdManager.addInitListener { success: Boolean ->
            timeoutJob.cancel()
            runOnMainThread {
                if (success) {
                    onReady()
                } else {
                    onFail?.invoke(-1, "")
                }
            }
        }
    }

    // ---------------------------------------------
    // # 初始化后可用能力：中台埋点接入
    // ---------------------------------------------
    /**
     * 注册中台埋点回调；重复设置会覆盖旧回调。
     */
    @JvmStatic
    fun setMediationListener(listener: MediationListener?) {
        // Replaces any earlier listener; passing null stops every later report. The log records
        // only whether a listener is now set.
        mediationListener = listener
        Logger.log(TAG, "${listener != null}")
    }

    // ---------------------------------------------
    // 卡片广告与广告拦截
    // ---------------------------------------------
    fun showCardAd(
        activity: Activity,
        userId: String,
        cardId: String,
        response: CardAdResponse? = null,
        callback: CardAdManager.AdCallback? = null
    ) {
        // Returns early only when all three inputs are missing. For example, a non-null response
        // with empty ids still goes on to load.
        if (response == null && userId.isEmpty() && cardId.isEmpty()) {
            Logger.log(TAG, "")
            return
        }
        // The failure handler ignores its arguments, so on init failure or timeout the card load
        // is dropped and the callback is not told.
        whenReady({
            CardAdManager.load(activity, userId, cardId, response, callback)
        }) { _, _ -> }
    }

    fun initCardAd(app: Application, apiRequester: suspend (String, String) -> CardAdResponse) {
        // Only forwards the application and the suspend requester to CardAdManager; it does not
        // check initialized.
        CardAdManager.init(app, apiRequester)
    }

    /**
     * 按远程配置创建广告拦截器，未开启时返回 null。
     */
    fun createAdInterceptor(): AdInterceptor? {
        // Reads the enabled flag, blacklist and strategy from the AdInterceptorManager singleton
        // each time, so each call builds a new interceptor from the current remote values.
        val interceptorManager = AdInterceptorManager.INSTANCE
        if (!interceptorManager.isEnabled()) {
            Logger.log(TAG, "")
            return null
        }
        val blacklistPaths = interceptorManager.getBlacklistPaths()
        val strategyConfig = interceptorManager.getStrategy()
        // The interceptor config combines the blacklisted paths with a per-path rate limit built
        // from the remote maxCount and windowMs.
        val interceptorConfig = AdInterceptorConfig.Builder()
            .addBlacklistPaths(blacklistPaths)
            .setStrategy(PerPathRateLimitStrategy(strategyConfig.maxCount, strategyConfig.windowMs))
            .build()
        val interceptor = AdInterceptor(interceptorConfig)
        // Intercept events are only logged; the caller is not notified.
        interceptor.setOnInterceptListener { Logger.log(TAG, "") }
        return interceptor
    }

    // ---------------------------------------------
    // 通用广告请求入口
    // ---------------------------------------------
    @JvmStatic
    fun loadNativeAd(codeId: String) {
        // This overload and the two below all funnel into loadNativeAdWithTimeout, filling the
        // missing arguments with its defaults.
        loadNativeAdWithTimeout(codeId = codeId)
    }

    @JvmStatic
    fun loadNativeAdWithSize(codeId: String, size: AdSize) {
        loadNativeAdWithTimeout(codeId = codeId, size = size)
    }

    @JvmStatic
    fun loadNativeAdWithSizeAndFlag(codeId: String, size: AdSize, isLoop: Boolean) {
        loadNativeAdWithTimeout(codeId = codeId, size = size, isLoop = isLoop)
    }

    /**
     * 设置横幅广告默认配置。
     */
    @JvmStatic
    fun loadNativeAdWithTimeout(
        codeId: String,
        size: AdSize = AdSize.Banner640x100,
        isLoop: Boolean = false,
        timeout: Long = 30000L
    ) {
        // Only stores defaults in BannerAdManager; no ad request is made here.
        BannerAdManager.configureDefaults(codeId, size, isLoop, timeout)
    }

    @JvmStatic
    fun loadInterstitialAd(codeId: String) {
        // Uses the default adType of loadInterstitialAdWithType.
        loadInterstitialAdWithType(codeId = codeId)
    }

    @JvmStatic
    fun loadInterstitialAdWithType(
        codeId: String,
        adType: Int = 2
    ) {
        // Stores the code id and type as DrawAdManager defaults. When the caller omits adType, the
        // literal default from the parameter list is passed.
        DrawAdManager.configureDefaults(codeId, adType)
    }

    @JvmStatic
    fun loadSplitScreenAd(verticalCodeId: String, horizontalCodeId: String = verticalCodeId) {
        // When the caller gives one id, the same id is used for both the vertical and horizontal
        // slots.
        InterstitialAdManager.loadSplitScreenAd(verticalCodeId, horizontalCodeId)
    }

    // ---------------------------------------------
    // 各业务 Builder 入口（统一返回 Builder 对象，便于链式调用）
    // ---------------------------------------------
    @JvmStatic
    fun newSplashBuilder(): SplashAdBuilder = SplashAdBuilder()

    @JvmStatic
    fun newBannerBuilder(): BannerAdBuilder = BannerAdBuilder()

    @JvmStatic
    fun newFeedBuilder(): FeedAdBuilder = FeedAdBuilder()

    @JvmStatic
    fun newRewardVideoBuilder(): RewardVideoAdBuilder = RewardVideoAdBuilder()

    @JvmStatic
    fun newFullScreenBuilder(): FullScreenAdBuilder = FullScreenAdBuilder()

    @JvmStatic
    fun newNativeExpressBuilder(): NativeExpressBuilder = NativeExpressBuilder()

    /**
     * 横幅广告 Builder，SDK 就绪后交给 BannerAdManager 加载。
     */
    class BannerAdBuilder {
        // Stays null unless setCodeId is called, and is then passed to BannerAdManager as null.
        private var codeId: String? = null
        private var size: AdSize = AdSize.Banner640x100
        private var isLoop: Boolean = false
        private var timeoutMs: Long = 30_000L
        private var callback: BannerCallback? = null

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun setSize(size: AdSize) = apply { this.size = size }
        // When only isLoop is given, the timeout goes back to 30 000 ms instead of keeping an
        // earlier value.
        fun setLoopAndTimeout(isLoop: Boolean, timeoutMs: Long = 30_000L) = apply {
            this.isLoop = isLoop
            this.timeoutMs = timeoutMs
        }

        fun setCallback(callback: BannerCallback) = apply { this.callback = callback }

        // On init failure or timeout, the message is logged and passed to the callback's onError
        // along with whenReady's code.
        fun load(activity: Activity) {
            whenReady({
                // Always wrapped in an adapter, even when no callback was set; the adapter drops
                // events when its delegate is null.
                BannerAdManager.loadBannerAd(activity, codeId, size, isLoop, timeoutMs, BannerListenerAdapter(callback))
            }) { code, message ->
                Logger.log(TAG, message)
                callback?.onError(code, message)
            }
        }

        /**
         * 便捷 DSL：在内部先设置回调，再直接触发 load。
         */
        fun configureAndLoad(activity: Activity, block: BannerCallback.() -> Unit) {
            // The block runs on a new no-op callback, which then replaces any callback set
            // earlier, before load starts.
            val cb = object : BannerCallback() {}
            cb.block()
            setCallback(cb)
            load(activity)
        }
    }

    class NativeExpressBuilder {
        private var codeId: String? = null
        private var callback: NativeExpressCallback? = null
        /**
         * The default of 2 is already inside the 1..3 range that setAdCount enforces.
         */
        private var count: Int = 2

        fun load(activity: Activity) {
            whenReady({
                // The count and the possibly null codeId go straight to DrawAdManager; events
                // return through the adapter.
                DrawAdManager.loadAd(activity, codeId, count, NativeExpressCallbackAdapter(callback))
            }) { code, message ->
                Logger.log(TAG, message)
                callback?.onError(code, message)
            }
        }

        fun configureAndLoad(activity: Activity, block: NativeExpressCallback.() -> Unit) {
            val cb = object : NativeExpressCallback() {}
            cb.block()
            setCallback(cb)
            load(activity)
        }

        /** 广告数量限制在 1..3。*/
        fun setAdCount(count: Int) = apply { this.count = count.coerceIn(1, 3) }

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }

        fun setCallback(callback: NativeExpressCallback) = apply { this.callback = callback }
    }

    /**
     * 信息流 Builder，负责构建 SimpleFeedAdManager。
     */
    class FeedAdBuilder {
        private var activity: Activity? = null
        /**
         * The default is read from RemoteConfigManager when the builder is created, not when it is
         * built, so later remote changes do not reach an existing builder.
         */
        private var codeId: String = RemoteConfigManager.getFeedAdId()
        private var count: Int = 3
        /**
         * Width and height stay 0f unless set and are passed to SimpleFeedAdManager unchanged.
         */
        private var width: Float = 0f
        private var height: Float = 0f
        private var autoPlay: Boolean = true
        private var listener: FeedExpressListener? = null
        /**
         * Ad id used only in mediation reports; the actual request uses codeId.
         */
        private var adId: String = AdCodeType.Feed.value()

        fun setActivity(activity: Activity) = apply { this.activity = activity }

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun setCount(count: Int) = apply { this.count = count }
        fun setWidth(width: Float) = apply { this.width = width }
        fun setHeight(height: Float) = apply { this.height = height }
        fun setAutoPlay(auto: Boolean) = apply { this.autoPlay = auto }
        fun setAdId(adId: String) = apply { this.adId = adId }
        fun setListener(listener: FeedExpressListener) = apply { this.listener = listener }

        /**
         * 创建底层 Manager，未设置 Activity 时返回 null。
         */
        fun build(): SimpleFeedAdManager? {
            // Without an activity, build returns null and load stops without calling onError or
            // sending any report.
            val act = activity ?: run {
                Logger.log(TAG, "")
                return null
            }
            val builder = SimpleFeedAdManager.FeedAdBuilder(act)
                .setCodeId(codeId)
                .setAdWidth(width)
                .setAdHeight(height)
                .setAdCount(count)
                .setEnableDislike(autoPlay)
            // The reporting adapter is installed only when an external listener is set. Without
            // one, FeedAdCallback sends no load, render, show or click reports.
            listener?.let { externalListener ->
                builder.setListener(FeedAdCallback(adId, codeId, externalListener))
            }
            return builder.build()
        }

        /**
         * 统一加载入口：build → 上报请求 → SDK 就绪后加载。
         */
        fun load(
            onSuccess: (SimpleFeedAdManager, List<TTNativeExpressAd>) -> Unit,
            onError: ((Int, String) -> Unit)? = null
        ) {
            // If build returns null, the request report below is never sent.
            val manager = build() ?: return
            // The request is reported before readiness is known. If init fails, the failure branch
            // reports a load result, so each request report is paired with a result.
            mediationListener?.onAdRequest(AdPlatformType.Feed, adId, codeId)
            whenReady({
                // onSuccess also receives the manager, so the caller can keep the instance that
                // owns the loaded ads.
                manager.loadAds({ expresses -> onSuccess(manager, expresses) }, onError)
            }) { errorCode, message ->
                mediationListener?.onAdLoadResult(AdPlatformType.Feed, adId, errorCode, message, codeId)
                onError?.invoke(errorCode, message)
            }
        }
    }

    /**
     * 信息流回调适配器：转发给外部监听并上报中台。
     */
    class FeedAdCallback(
        private val adId: String,
        private val codeId: String,
        private val listener: FeedExpressListener
    ) : SimpleFeedAdManager.AdEventListener {
        /**
         * Load failures call the default handler first and then report a load result with the
         * error code.
         */
        override fun onLoadFailed(errorCode: Int, message: String) {
            super.onLoadFailed(errorCode, message)
            mediationListener?.onAdLoadResult(AdPlatformType.Feed, adId, errorCode, message, codeId)
        }

        override fun onAdsLoaded(ads: List<TTNativeExpressAd>) {
            super.onAdsLoaded(ads)
            // A successful load is reported with code 0 and "success".
            mediationListener?.onAdLoadResult(AdPlatformType.Feed, adId, 0, "success", codeId)
        }

        override fun onRenderSuccess2(ad: TTNativeExpressAd, width: Float, height: Float) {
            // Render success is forwarded to the caller, then reported twice: once as rendered and
            // once as a render result with code 0.
            listener.onRenderSuccess(ad, width, height)
            mediationListener?.onAdRendered(AdPlatformType.Feed, adId, codeId)
            mediationListener?.onRenderResult(AdPlatformType.Feed, adId, 0, "success", codeId)
        }

        override fun onRenderFailed(ad: TTNativeExpressAd, errorCode: Int, message: String) {
            listener.onRenderFailed(ad, errorCode, message)
            // Render failure is reported as a render result carrying the error code.
            mediationListener?.onRenderResult(AdPlatformType.Feed, adId, errorCode, message, codeId)
        }

        override fun onAdShown(ad: TTNativeExpressAd, type: Int) {
            listener.onAdShow(ad, type)
            // Show events are forwarded to the caller and reported as shown; click events below
            // follow the same pattern.
            mediationListener?.onAdShown(AdPlatformType.Feed, adId, codeId)
        }

        override fun onAdClicked2(ad: TTNativeExpressAd, type: Int) {
            listener.onAdClick(ad, type)
            mediationListener?.onAdClicked(AdPlatformType.Feed, adId, codeId)
        }

        override fun onDislikeSelected(ad: TTNativeExpressAd, position: Int, value: String) {
            // Dislike selections go only to the caller; no mediation report is sent.
            listener.onDislikeSelected(ad, position, value)
        }

        override fun onShowFailed(errorCode: Int, message: String) {
            // Show failures are reported as render results, not as load results.
            super.onShowFailed(errorCode, message)
            mediationListener?.onRenderResult(AdPlatformType.Feed, adId, errorCode, message, codeId)
        }
    }

    /**
     * 激励视频 Builder，负责加载与展示。
     */
    class RewardVideoAdBuilder {
        private var codeId: String? = null
        private var listener: RewardVideoListener? = null

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun setListener(listener: RewardVideoListener) = apply { this.listener = listener }

        fun load(activity: Activity) {
            whenReady({
                // codeId may still be null here; the slot carries only the code id.
                val adSlot = AdSlot.Builder().setCodeId(codeId).build()
                TTAdSdk.getAdManager().createAdNative(activity)
                    .loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                        override fun onError(code: Int, message: String?) {
                            listener?.onError(code, message.orEmpty())
                        }

                        // A load notifies the listener but shows nothing. Showing waits until the
                        // cache callback with the ad arrives, so the ad plays as soon as it is
                        // cached.
                        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                            listener?.onAdLoaded()
                        }

                        // The overload without an ad does nothing; only the overload that carries
                        // the ad triggers showAd.
                        override fun onRewardVideoCached() {}

                        override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                            showAd(activity, ad)
                        }
                    })
            }) { code, message ->
                Logger.log(TAG, message)
                listener?.onError(code, message)
            }
        }

        /**
         * 展示激励视频，展示前检查 MediationManager 是否 ready。
         */
        private fun showAd(activity: Activity, ad: TTRewardVideoAd) {
            // When the ad's mediation manager is not ready, the ad is not shown and the listener
            // gets code -1.
            if (!ad.mediationManager.isReady) {
                Logger.log(TAG, "")
                listener?.onError(-1, "广告未准备好")
                return
            }
            // The interaction listener is attached before showRewardVideoAd, so events from the
            // start of playback reach the caller.
            ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    Logger.log(TAG, "")
                    listener?.onAdShow()
                }

                override fun onAdVideoBarClick() {
                    Logger.log(TAG, "")
                    listener?.onAdClick()
                }

                override fun onAdClose() {
                    Logger.log(TAG, "")
                    listener?.onAdClose()
                }

                override fun onVideoComplete() {
                    Logger.log(TAG, "")
                    listener?.onVideoComplete()
                }

                override fun onVideoError() {
                    Logger.log(TAG, "")
                    listener?.onVideoError()
                }

                // Forwards nothing; the reward reaches the listener only through onRewardArrived.
                override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, msg: String?) {
                }

                override fun onSkippedVideo() {
                    Logger.log(TAG, "")
                    listener?.onSkipped()
                }

                // Passes the validity flag, reward type and extra bundle on unchanged.
                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                    Logger.log(TAG, "$isRewardValid")
                    listener?.onReward(isRewardValid, rewardType, extraInfo)
                }
            })
            ad.showRewardVideoAd(activity)
        }
    }

    /**
     * 插屏 Builder，用于聊天场景的全屏视频。
     */
    class FullScreenAdBuilder {
        private var codeId: String? = null
        /**
         * Vertical unless setOrientation is called. The orientation chooses both the id used in
         * reports and the one passed to InterstitialAdManager.
         */
        private var orientation: InterstitialAdManager.ScreenType = InterstitialAdManager.ScreenType.VERTICAL
        /**
         * Volatile because it can be written from the countdown's finish callback and read through
         * isShowing from elsewhere.
         */
        @Volatile
        private var showing = false

        /**
         * show does nothing until this is set; it is the slot id in every mediation report.
         */
        private var slotId: String? = null

        fun isShowing(): Boolean = showing

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }

        fun setOrientation(orientation: InterstitialAdManager.ScreenType) = apply { this.orientation = orientation }

        fun setAdSlotId(slotId: String?) = apply { this.slotId = slotId }

        fun setShowing(showing: Boolean) { this.showing = showing }

        /**
         * The answer depends on the current codeId and orientation, so set both before asking.
         */
        fun isSupported(): Boolean = InterstitialAdManager.isOrientationSupported(codeId, orientation)

        fun load(activity: Activity) {
            // On init failure or timeout the preload is dropped without notice.
            whenReady({
                InterstitialAdManager.loadFullScreenAd(activity, codeId, orientation)
            }) { _, _ -> }
        }

        /**
         * 展示广告：上报请求，按远程配置创建自动关闭倒计时，SDK 就绪后展示。
         */
        fun show(activity: Activity, listener: FullScreenListener?) {
            // Without a slot id, show only logs; the listener receives no error.
            if (slotId == null) {
                Logger.log(TAG, "")
                return
            }
            val adSpaceId = AdPlatformType.FullScreen
            // HALF_SCREEN uses the half-screen chat id, and every other orientation uses the chat
            // id. This id goes only into reports; the request itself uses codeId.
            val adSpaceCodeId = if (orientation == InterstitialAdManager.ScreenType.HALF_SCREEN) {
                RemoteConfigManager.getChatHalfAdId()
            } else {
                RemoteConfigManager.getChatAdId()
            }
            Logger.log(TAG, "$adSpaceId$slotId$adSpaceCodeId")
            // slotId is non-null because of the check above.
            mediationListener?.onAdRequest(adSpaceId, slotId!!, adSpaceCodeId)
            // The countdown exists only when remote auto-close is on. Its length comes from remote
            // config, and when it finishes it sets showing to true.
            val countdown = if (RemoteConfigManager.isInterstitialAutoCloseEnabled()) {
                CountdownManager.FACTORY
                    .createBuilder(activity)
                    .setSeconds(RemoteConfigManager.getInterstitialCountdownTime())
                    .setOnFinish {
                        setShowing(true)
                        Logger.log(TAG, "")
                    }
            } else {
                null
            }
            // isAutoSkip comes from the listener, or true when no listener is given.
            val callback = object : InterstitialAdManager.FullScreenAdCallback(listener?.isAutoSkip ?: true) {
                override fun onAdShown() {
                    mediationListener?.onAdShown(adSpaceId, slotId!!, adSpaceCodeId)
                    // The countdown starts only when the ad is actually shown, not when the
                    // request starts.
                    countdown?.show()
                    listener?.onShow()
                }

                override fun onAdClosed() {
                    listener?.onAdClosed()
                }

                override fun onError(code: Int, message: String) {
                    // Errors from the interstitial manager are reported as load results before
                    // reaching the caller.
                    mediationListener?.onAdLoadResult(adSpaceId, slotId!!, code, message, adSpaceCodeId)
                    listener?.onError(code, message)
                }
            }
            // When init fails or times out, only the listener is told; no mediation result is
            // reported.
            whenReady({
                InterstitialAdManager.showFullScreenAd(activity, codeId, orientation, callback)
            }) { code, message ->
                listener?.onError(code, message)
            }
        }
    }

    /**
     * 开屏广告 Builder。
     */
    class SplashAdBuilder {
        /**
         * Both defaults are read from remote config when the builder is created.
         */
        private var codeId: String = RemoteConfigManager.getSplashAdId()
        private var timeoutMs: Int = getSettingsManager().getSplashTimeoutMs()
        private var skipEnabled: Boolean = true
        private var activity: Activity? = null
        private var container: FrameLayout? = null
        private var listener: SplashListener? = null

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun setTimeoutMs(timeoutMs: Int) = apply { this.timeoutMs = timeoutMs }
        fun setSkipEnabled(enabled: Boolean) = apply { this.skipEnabled = enabled }
        fun setActivity(activity: Activity) = apply { this.activity = activity }
        fun setContainer(container: FrameLayout) = apply { this.container = container }
        fun setListener(listener: SplashListener) = apply { this.listener = listener }

        /**
         * 执行加载：
         * 1. 上报请求埋点。
         * 2. preCheck 为 true 时按 [checkSplashState] 判断是否允许展示。
         * 3. SDK 就绪后加载开屏广告。
         */
        fun load(preCheck: Boolean = true) {
            // The request is reported before the policy check, so a blocked attempt shows up as a
            // request followed by a result with code 200.
            mediationListener?.onAdRequest(AdPlatformType.Splash, AdCodeType.Splash.value(), codeId)
            Logger.log("SplashActivity", "开始加载开屏广告")
            // The policy is checked even when preCheck is false, but its decision is used only
            // when preCheck is true.
            val decision = checkSplashState()
            // For example, if the policy returns false with a reason and preCheck is true, both
            // the report and the listener get code 200 and that reason.
            if (preCheck && !decision.first) {
                mediationListener?.onAdLoadResult(AdPlatformType.Splash, AdCodeType.Splash.value(), 200, decision.second, codeId)
                listener?.onAdError(200, decision.second)
                return
            }
            // A missing activity is reported with code -1 to both the mediation listener and the
            // splash listener.
            val kAty = activity ?: run {
                Logger.log(TAG, "Activity 为空，无法加载开屏广告")
                mediationListener?.onAdLoadResult(AdPlatformType.Splash, AdCodeType.Splash.value(), -1, "Activity 为空", codeId)
                listener?.onAdError(-1, "Activity 为空")
                return
            }
            whenReady({
                // Each load creates a new SplashAdLoader. The container is passed as set, which
                // may be null.
                SplashAdLoader(kAty).load(
                    container,
                    codeId,
                    timeoutMs,
                    skipEnabled,
                    SplashCallbackAdapter(codeId, listener)
                )
            }) { code, message ->
                Logger.log(TAG, "")
                // When init fails or times out, only the listener is told; no mediation result is
                // reported.
                listener?.onAdError(code, message)
            }
        }

        fun checkSplashState(): Pair<Boolean, String> {
            // The first value allows or blocks the splash; the second is the reason load passes on
            // when it blocks.
            return RemoteConfigManager.SplashAdPolicy.checkShouldShowSplashAd()
        }
    }

// ---------------------------------------------
// Builder 的监听器与适配器定义
// ---------------------------------------------

open class BannerCallback {
    /**
     * Every method has an empty body, so a subclass overrides only the events it needs.
     */
    open fun onAdClicked() {}
    open fun onAdClosed(reason: String) {}
    open fun onError(code: Int, message: String) {}
    open fun onAdLoaded(ad: TTNativeExpressAd) {}
    open fun onRenderFailed(code: Int, message: String) {}
    open fun onRenderSuccess(width: Float, height: Float) {}
    open fun onAdShow() {}
}

/** 将横幅 Builder 对外的回调适配到 BannerAdManager 回调。*/
class BannerListenerAdapter(
    private val delegate: BannerCallback?
) : BannerAdManager.BannerAdListener() {
    /**
     * Renames BannerAdManager events to BannerCallback ones (dismissed becomes closed, load failed
     * becomes error), and drops each event when no delegate is set.
     */
    override fun onAdClicked() {
        delegate?.onAdClicked()
    }

    override fun onAdDismissed(reason: String) {
        delegate?.onAdClosed(reason)
    }

    override fun onAdLoadFailed(code: Int, message: String) {
        delegate?.onError(code, message)
    }

    override fun onAdLoaded(ad: TTNativeExpressAd) {
        delegate?.onAdLoaded(ad)
    }

    override fun onRenderFailed(code: Int, message: String) {
        delegate?.onRenderFailed(code, message)
    }

    override fun onRenderSucceeded(width: Float, height: Float) {
        delegate?.onRenderSuccess(width, height)
    }

    override fun onAdShown() {
        delegate?.onAdShow()
    }
}

/**
 * Has empty open methods matching every DrawAdManager event that the adapter below forwards.
 */
open class NativeExpressCallback {
    open fun onAdClicked() {}
    open fun onError(code: Int, message: String) {}
    open fun onRenderFailed(code: Int, message: String) {}
    open fun onRenderSuccess(width: Float, height: Float) {}
    open fun onAdShow() {}
    open fun onAdsLoaded(ads: List<TTNativeExpressAd>) {}
    open fun onVideoAdStartPlay() {}
    open fun onVideoAdPaused() {}
    open fun onVideoError(errorCode: Int, extraCode: Int) {}
    open fun onVideoAdContinuePlay() {}
    open fun onVideoAdComplete() {}
    open fun onProgressUpdate(current: Long, duration: Long) {}
    open fun onVideoLoad() {}
    open fun onClickRetry() {}
}

/** 将 NativeExpressCallback 适配到 DrawAdManager 回调。*/
class NativeExpressCallbackAdapter(
    private val callback: NativeExpressCallback?
) : DrawAdManager.DrawAdListener() {
    /**
     * Each override forwards one DrawAdManager event to the same-purpose callback method, dropping
     * it when no callback is set.
     */
    override fun onAdClicked() {
        callback?.onAdClicked()
    }

    override fun onError(code: Int, message: String) {
        callback?.onError(code, message)
    }

    override fun onRenderFail(code: Int, message: String) {
        callback?.onRenderFailed(code, message)
    }

    override fun onRenderSuccess(width: Float, height: Float) {
        callback?.onRenderSuccess(width, height)
    }

    override fun onAdShow() {
        callback?.onAdShow()
    }

    override fun onAdLoaded(ads: List<TTNativeExpressAd>) {
        callback?.onAdsLoaded(ads)
    }

    /**
     * Video start, pause and continue map to the callback's AdStartPlay, AdPaused and
     * AdContinuePlay methods.
     */
    override fun onVideoStart() {
        callback?.onVideoAdStartPlay()
    }

    override fun onVideoPaused() {
        callback?.onVideoAdPaused()
    }

    override fun onVideoError(errorCode: Int, extraCode: Int) {
        callback?.onVideoError(errorCode, extraCode)
    }

    override fun onVideoContinue() {
        callback?.onVideoAdContinuePlay()
    }

    override fun onVideoComplete() {
        callback?.onVideoAdComplete()
    }

    override fun onProgressUpdate(current: Long, duration: Long) {
        callback?.onProgressUpdate(current, duration)
    }

    override fun onVideoLoad() {
        callback?.onVideoLoad()
    }

    override fun onClickRetry() {
        callback?.onClickRetry()
    }
}

/**
 * Every method has a default empty body, so an implementer can override only some of them.
 */
interface FeedExpressListener {
    fun onRenderSuccess(ad: TTNativeExpressAd, width: Float, height: Float) {}
    fun onAdShow(ad: TTNativeExpressAd, type: Int) {}
    fun onAdClick(ad: TTNativeExpressAd, type: Int) {}
    fun onRenderFailed(ad: TTNativeExpressAd, errorCode: Int, message: String) {}
    fun onDislikeSelected(ad: TTNativeExpressAd, position: Int, value: String) {}
}

/**
 * 聊天场景全屏广告的回调；isAutoSkip 默认为 true。
 */
open class FullScreenListener(
    var isAutoSkip: Boolean = true
) {
    open fun onShow() {}
    open fun onAdClick() {}
    open fun onAdClosed() {}
    open fun onShowStateChanged(showing: Boolean) {}
    open fun onError(code: Int, message: String) {}
    open fun onLoaded() {}
    open fun onSkipped() {}
    open fun onVideoComplete() {}
    open fun onVideoComplete3() {}
    open fun onRewardVerified(rewarded: Boolean) {}
    open fun onVideoError() {}
}

/**
 * Forwards InterstitialAdManager full-screen events to a FullScreenListener, passing its
 * isAutoSkip to the base callback when created.
 */
class FullScreenListenerAdapter(
    private val listener: FullScreenListener
) : InterstitialAdManager.FullScreenAdCallback(listener.isAutoSkip) {
    override fun onAdShown() {
        listener.onShow()
    }

    override fun onAdClick() {
        listener.onAdClick()
    }

    override fun onAdClosed() {
        listener.onAdClosed()
    }

    override fun onError(code: Int, message: String) {
        listener.onError(code, message)
    }

    override fun onAdLoaded(ad: TTFullScreenVideoAd) {
        // The loaded ad object is not passed on; the listener learns only that loading finished.
        listener.onLoaded()
    }

    override fun onVideoSkipped() {
        listener.onSkipped()
    }

    override fun onVideoCompleted() {
        listener.onVideoComplete()
    }

    override fun onVideoError() {
        listener.onVideoError()
    }
}

/** 激励视频回调。*/
interface RewardVideoListener {
    /**
     * Every method has a default empty body; the reward builder calls onAdLoaded, onError and the
     * playback events, but not onReady.
     */
    fun onAdShow() {}
    fun onAdClick() {}
    fun onAdClose() {}
    fun onVideoComplete() {}
    fun onReward(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {}
    fun onSkipped() {}
    fun onVideoError() {}
    fun onError(code: Int, msg: String) {}
    fun onReady() {}
    fun onAdLoaded() {}
}

/** 开屏广告回调。*/
interface SplashListener {
    /**
     * Every method has a default empty body, so a caller can override only the splash events it
     * needs.
     */
    fun onAdLoaded() {}
    fun onAdClick() {}
    fun onAdClose() {}
    fun onAdShow() {}
    fun onAdError(code: Int, message: String) {}
}

/**
 * 开屏回调适配器，将底层的结束状态翻译为中台关闭码并上报。
 */
class SplashCallbackAdapter(
    private val codeId: String,
    private val listener: SplashListener?
) : SplashAdLoader.SplashCallback {
    override fun onAdLoaded() {
        // A successful load is reported with code 0 before the caller's listener runs.
        mediationListener?.onAdLoadResult(AdPlatformType.Splash, AdCodeType.Splash.value(), 0, "success", codeId)
        listener?.onAdLoaded()
    }

    override fun onAdClick() {
        mediationListener?.onAdClicked(AdPlatformType.Splash, AdCodeType.Splash.value(), codeId)
        listener?.onAdClick()
    }

    override fun onAdShow() {
        // Showing counts as both a show and a successful render, so two reports are sent.
        mediationListener?.onAdShown(AdPlatformType.Splash, AdCodeType.Splash.value(), codeId)
        mediationListener?.onRenderResult(AdPlatformType.Splash, AdCodeType.Splash.value(), 0, "success", codeId)
        listener?.onAdShow()
    }

    override fun onError(errorCode: Int, message: String) {
        // A message equal to the compared literal is reported as a render result; any other
        // message is reported as a load result. The listener gets the error either way.
        if (message == "") {
            mediationListener?.onRenderResult(AdPlatformType.Splash, AdCodeType.Splash.value(), errorCode, message, codeId)
        } else {
            mediationListener?.onAdLoadResult(AdPlatformType.Splash, AdCodeType.Splash.value(), errorCode, message, codeId)
        }
        listener?.onAdError(errorCode, message)
    }

    override fun onClosed(closeType: SplashAdLoader.SplashCloseType) {
        // CLICK_SKIP takes its code from MediationCloseCode.SKIP_AD, while the other close types
        // use the literal codes 1, 2 and 3.
        val (code, message) = when (closeType) {
            SplashAdLoader.SplashCloseType.CLICK_SKIP -> MediationCloseCode.SKIP_AD.code() to "clicked skip"
            SplashAdLoader.SplashCloseType.COUNT_DOWN_OVER -> 1 to "countdown over"
            SplashAdLoader.SplashCloseType.CLICK_JUMP -> 2 to "clicked jump"
            SplashAdLoader.SplashCloseType.UNKNOWN -> 3 to "unknown"
        }
        // The skipped flag is code == 1. The mapping above gives that for COUNT_DOWN_OVER; for
        // CLICK_SKIP it depends on the value of MediationCloseCode.SKIP_AD.code().
        mediationListener?.onAdSkipped(AdPlatformType.Splash, AdCodeType.Splash.value(), codeId, code == 1)
        // The close report carries the same code and message, and it is sent after the skip report
        // and before the caller's onAdClose.
        mediationListener?.onAdClosed(AdPlatformType.Splash, AdCodeType.Splash.value(), code, message, codeId)
        listener?.onAdClose()
    }
}
}
