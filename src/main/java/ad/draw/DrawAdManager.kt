/*
 * Loads Draw-style express feed ads through TTAdSdk, keeps them in a shared list, and attaches
 * them to views on request. loadAd sizes an ad slot to the full screen and clamps the ad count. On
 * success it stores the ads, binds SDK callbacks that forward to a DrawAdListener, and registers a
 * destroy observer on the activity. renderAd later moves one ad's view into a container and starts
 * rendering. loadedAds and lifecycleObservers are shared by every call on this singleton, and
 * clearCache empties both at once.
 */
package ad.draw

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ads2.Logger
import app.ads2.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

object DrawAdManager {

    private const val TAG = "DrawAdManager"

    /**
     * Holds every ad from successful loads until its activity's ON_DESTROY observer or clearCache
     * destroys it and drops it from this list.
     */
    private val loadedAds: MutableList<TTNativeExpressAd> = ArrayList()

    /**
     * Holds one observer per loaded batch; an observer removes itself when it handles ON_DESTROY.
     */
    private val lifecycleObservers = ArrayList<LifecycleEventObserver>()

    /**
     * 渲染广告到指定的容器
     */
    @JvmStatic
    @JvmOverloads
    fun renderAd(ad: TTNativeExpressAd, container: ViewGroup, listener: DrawAdListener? = null) {
        // Clears the container first, so it ends up holding only this ad's view.
        container.removeAllViews()

        // 广告视图尚未添加到父容器时绑定监听
        if (ad.expressAdView?.parent == null) {
            bindListeners(ad, listener)
        }

        ad.expressAdView?.let { adView ->
            (adView.parent as? ViewGroup)?.removeView(adView)
            container.addView(adView)
        }

        // Rendering starts after the view is attached, and its outcome arrives through
        // onRenderSuccess or onRenderFail of the bound listener.
        ad.render()
    }

    /**
     * Each SDK callback is logged and then forwarded to the listener; with a null listener the
     * callbacks only log, and progress updates are not logged at all.
     */
    private fun bindListeners(ad: TTNativeExpressAd, listener: DrawAdListener?) {
        // 视频播放监听
        ad.setVideoAdListener(object : TTNativeExpressAd.ExpressVideoAdListener {
            override fun onClickRetry() {
                Logger.log(TAG, "点击重试")
                listener?.onClickRetry()
            }
            override fun onVideoAdComplete() {
                Logger.log(TAG, "视频播放完成")
                listener?.onVideoComplete()
            }
            override fun onVideoAdContinuePlay() {
                Logger.log(TAG, "视频继续播放")
                listener?.onVideoContinue()
            }
            override fun onVideoAdPaused() {
                Logger.log(TAG, "视频暂停")
                listener?.onVideoPaused()
            }
            override fun onVideoAdStartPlay() {
                Logger.log(TAG, "视频开始播放")
                listener?.onVideoStart()
            }
            override fun onVideoError(errorCode: Int, extraCode: Int) {
                Logger.log(TAG, "视频播放错误 - errorCode: $errorCode, extraCode: $extraCode")
                listener?.onVideoError(errorCode, extraCode)
            }
            override fun onVideoLoad() {
                Logger.log(TAG, "视频加载完成")
                listener?.onVideoLoad()
            }
            override fun onProgressUpdate(currentTime: Long, duration: Long) {
                listener?.onProgressUpdate(currentTime, duration)
            }
        })
        // 设置允许中断视频播放
        ad.setCanInterruptVideoPlay(true)
        // 广告交互监听
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                Logger.log(TAG, "Draw 广告被点击")
                listener?.onAdClicked()
            }
            override fun onAdShow(view: View?, type: Int) {
                Logger.log(TAG, "Draw 广告展示")
                listener?.onAdShow()
            }
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                Logger.log(TAG, "Draw 广告渲染失败 - code: $code, msg: $msg")
                // A null SDK message is replaced with default text, so listeners always receive a
                // non-null message.
                listener?.onRenderFail(code, msg ?: "渲染失败")
            }
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Logger.log(TAG, "Draw 广告渲染成功 - ${width}x$height")
                listener?.onRenderSuccess(width, height)
            }
        })
    }

    /**
     * Activities that are not LifecycleOwners get no observer, so their ads stay in loadedAds
     * until clearCache runs.
     */
    private fun registerLifecycleObserver(activity: Activity, list: List<TTNativeExpressAd>) {
        if (activity is LifecycleOwner) {
            // 一个观察者处理本批广告的生命周期
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        Logger.log(TAG, "Activity 销毁，释放 Draw 广告")
                        // Only this batch is destroyed and removed; ads loaded for other
                        // activities stay in loadedAds.
                        list.forEach { ad -> ad.destroy() }
                        loadedAds.removeAll(list)
                        lifecycleObservers.remove(this)
                        // Unregistering stops this observer from running again for the same
                        // lifecycle.
                        source.lifecycle.removeObserver(this)
                    }
                }
            }
            lifecycleObservers.add(observer)
            activity.lifecycle.addObserver(observer)
        }
    }

    @JvmStatic
    fun clearCache() {
        // Destroys every ad still tracked, including ads whose activity is alive and whose views
        // may be on screen.
        loadedAds.forEach { it.destroy() }
        loadedAds.clear()
        lifecycleObservers.clear()
        Logger.log(TAG, "清空所有 Draw 广告缓存")
    }

    /**
     * Used by loadAd whenever codeId is null.
     */
    var defaultCodeId: String = "YOUR_DRAW_AD_CODE_ID"
    var defaultCount: Int = 2

    /**
     * 设置默认配置参数
     * @param codeId 默认广告位代码
     * @param count 默认广告数量
     */
    @JvmStatic
    @JvmOverloads
    fun configureDefaults(codeId: String, count: Int = 2) {
        defaultCodeId = codeId
        // The stored count is clamped to 1..3, so 5 becomes 3 and 0 becomes 1; codeId is stored
        // unchanged.
        defaultCount = count.coerceIn(1, 3)
        Logger.log(TAG, "配置默认参数 - 代码位: $codeId, 数量: $defaultCount")
    }

    /**
     * 加载 Draw 信息流广告
     * @param activity 上下文
     * @param codeId 广告位 ID，如果为空则使用默认 ID
     * @param count 广告数量（1-3）
     * @param listener 加载结果监听器
     */
    @JvmStatic
    @JvmOverloads
    fun loadAd(activity: Activity, codeId: String? = null, count: Int = defaultCount, listener: DrawAdListener? = null) {
        // Only null falls back to the default; any non-null codeId is passed to the SDK unchanged.
        val adCodeId = codeId ?: defaultCodeId
        // The default parameter reads defaultCount on each call, so configureDefaults affects
        // later loads, and explicit counts are clamped as well, for example 10 becomes 3.
        val adCount = count.coerceIn(1, 3)

        Logger.log(TAG, "加载 Draw 广告 - 代码位: $adCodeId, 数量: $adCount")

        // 获取屏幕尺寸
        val width = ScreenUtils.getScreenWidth(activity)
        val height = ScreenUtils.getScreenHeight(activity)

        // The accepted express size is the whole screen in the units ScreenUtils returns, for
        // example 1080x2340.
        val adSlot = AdSlot.Builder()
            .setCodeId(adCodeId)
            // Draw 广告的尺寸
            .setExpressViewAcceptedSize(width.toFloat(), height.toFloat())
            // 广告数量
            .setAdCount(adCount)
            .build()

        TTAdSdk.getAdManager().createAdNative(activity)
            .loadExpressDrawFeedAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    Logger.log(TAG, "Draw 广告加载失败 - code: $code, message: $message")
                    listener?.onError(code, message)
                }

                override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                    // Both a null list and an empty list are reported through onError with code -1
                    // instead of onAdLoaded.
                    if (!list.isNullOrEmpty()) {
                        Logger.log(TAG, "Draw 广告加载成功 - 数量: ${list.size}")
                        // Ads are stored before listeners and the observer are set up, and
                        // onAdLoaded is called last, so the listener receives ads that are already
                        // tracked and bound.
                        loadedAds.addAll(list)

                        // 为每个广告绑定监听器
                        list.forEach { ad ->
                            bindListeners(ad, listener)
                        }

                        // 注册生命周期管理
                        registerLifecycleObserver(activity, list)

                        // 通知监听器加载成功
                        listener?.onAdLoaded(list)
                    } else {
                        Logger.log(TAG, "Draw 广告列表为空")
                        listener?.onError(-1, "广告列表为空")
                    }
                }
            })
    }

    /**
     * Draw 广告监听器
     */
    open class DrawAdListener {
        // 加载相关回调
        open fun onAdLoaded(ads: List<TTNativeExpressAd>) {}
        /**
         * Receives SDK load errors with their own codes, plus code -1 when the SDK returns no ads.
         */
        open fun onError(code: Int, message: String) {}

        // 渲染相关回调
        open fun onRenderSuccess(width: Float, height: Float) {}
        /**
         * The message is never null because bindListeners substitutes default text.
         */
        open fun onRenderFail(code: Int, message: String) {}

        // 广告交互回调
        open fun onAdClicked() {}
        open fun onAdShow() {}

        // 视频播放相关回调
        open fun onVideoStart() {}
        open fun onVideoPaused() {}
        open fun onVideoContinue() {}
        open fun onVideoComplete() {}
        open fun onVideoError(errorCode: Int, extraCode: Int) {}
        /**
         * Forwarded from the SDK's onVideoLoad callback after it is logged.
         */
        open fun onVideoLoad() {}


        /**
         * 播放进度更新（可选实现）
         * @param currentTime 当前播放时间
         * @param duration 总时长
         */
        open fun onProgressUpdate(currentTime: Long, duration: Long) {}

        /**
         * 重试按钮点击回调
         */
        open fun onClickRetry() {}
    }

}
