/*
 * Loads and keeps banner express ads from the ad SDK, one per code id. loadBannerAd builds a
 * one-ad slot from the size, and on success it destroys any ad already held for that code id and
 * stores the new one. It then wires click, show, render and dislike callbacks and ties the ad's
 * release to the activity lifecycle. bannerAds and lifecycleObservers are shared by the load,
 * dislike, lifecycle and destroy paths, and they are keyed by the same code id. Defaults set
 * through configureDefaults apply to later calls that omit arguments.
 */
package bannerad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import app.ads2.Logger

object BannerAdManager {

    private const val TAG = "BannerAdManager"

    // 保存广告实例：codeId -> NativeExpressAd
    private val bannerAds = mutableMapOf<String, TTNativeExpressAd>()

    // 保存 LifecycleObserver 实例，用于移除观察者
    private val lifecycleObservers = mutableMapOf<String, LifecycleEventObserver>()

    // 默认配置
    private var defaultCodeId: String = "YOUR_BANNER_CODE_ID" // 默认 Banner 代码位
    private var defaultSize: AdSize = AdSize.Banner640x100
    /**
     * Only read as the default for loadBannerAd's autoRefresh argument; when true, the SDK is
     * given the slide interval.
     */
    private var autoRefresh: Boolean = false
    /**
     * Milliseconds; narrowed to Int when handed to the SDK.
     */
    private var refreshIntervalMs: Long = 30000 // 默认30秒刷新

    /**
     * 广告回调
     */
    open class BannerAdListener {
        open fun onAdLoaded(ad: TTNativeExpressAd) {}
        open fun onAdLoadFailed(code: Int, message: String) {}
        open fun onAdShown() {}
        open fun onAdClicked() {}
        open fun onAdDismissed(reason: String) {}
        open fun onRenderSucceeded(width: Float, height: Float) {}
        open fun onRenderFailed(code: Int, message: String) {}
    }

    /**
     * 配置默认参数
     */
    @JvmOverloads
    @JvmStatic
    fun configureDefaults(
        codeId: String,
        size: AdSize = AdSize.Banner640x100,
        autoRefresh: Boolean = false,
        refreshIntervalMs: Long = 30000
    ) {
        // Only affects calls made afterwards, because loadBannerAd reads these fields as default
        // argument values at call time.
        this.defaultCodeId = codeId
        this.defaultSize = size
        this.autoRefresh = autoRefresh
        this.refreshIntervalMs = refreshIntervalMs
        Logger.log(TAG, "配置默认参数 - 代码位: $codeId, 尺寸: ${size.width}x${size.height}, 自动刷新: $autoRefresh")
    }

    /**
     * 加载 Banner 广告（完整参数）
     */
    @JvmOverloads
    @JvmStatic
    fun loadBannerAd(
        activity: Activity,
        codeId: String? = null,
        size: AdSize = defaultSize,
        autoRefresh: Boolean = this.autoRefresh,
        refreshIntervalMs: Long = this.refreshIntervalMs,
        listener: BannerAdListener? = null
    ) {
        // A null code id falls back to the configured default, so both the slot and the map key
        // use the same id.
        val finalCodeId = codeId ?: defaultCodeId

        Logger.log(TAG, "加载 Banner 广告 - 代码位: $finalCodeId, 尺寸: ${size.width}x${size.height}")

        // One ad per request, and the express view is asked to fit the size's width and height as
        // floats, e.g. Banner640x100 gives 640f by 100f.
        val adSlot = AdSlot.Builder()
            .setCodeId(finalCodeId)
            .setAdCount(1)
            .setExpressViewAcceptedSize(size.width.toFloat(), size.height.toFloat())
            .build()

        val nativeAd = TTAdSdk.getAdManager().createAdNative(activity)

        nativeAd.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // A null or empty list is reported as load failure code -1; nothing is stored or
                // destroyed in that case.
                if (ads.isNullOrEmpty()) {
                    Logger.log(TAG, "Banner 广告列表为空")
                    listener?.onAdLoadFailed(-1, "广告列表为空")
                    return
                }

                // Only the first ad is used, matching the ad count of 1 requested in the slot.
                val ad = ads[0]
                Logger.log(TAG, "Banner 广告加载成功")

                // 销毁旧的广告实例
                bannerAds[finalCodeId]?.destroy()

                // 保存新的广告实例
                bannerAds[finalCodeId] = ad

                // 设置自动刷新
                if (autoRefresh) {
                    // The Long interval is cut to Int here, e.g. 30000 stays 30000.
                    ad.setSlideIntervalTime(refreshIntervalMs.toInt())
                    Logger.log(TAG, "启用自动刷新 - 间隔: ${refreshIntervalMs}ms")
                }

                // 设置交互监听器
                setInteractionListeners(activity, ad, listener)

                // 绑定生命周期（自动管理资源释放）
                bindLifecycleObserver(activity, finalCodeId, ad)

                // The caller is notified last, after the ad is stored and the listeners and
                // lifecycle observer are in place.
                listener?.onAdLoaded(ad)
            }

            // Load errors only reach the listener; the map and any previously stored ad are left
            // untouched.
            override fun onError(code: Int, message: String) {
                Logger.log(TAG, "Banner 广告加载失败 - code: $code, message: $message")
                listener?.onAdLoadFailed(code, message)
            }
        })
    }

    /**
     * 设置广告交互监听器
     */
    private fun setInteractionListeners(
        activity: Activity,
        ad: TTNativeExpressAd,
        listener: BannerAdListener?
    ) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                Logger.log(TAG, "Banner 广告被点击")
                listener?.onAdClicked()
            }

            override fun onAdShow(view: View?, type: Int) {
                Logger.log(TAG, "Banner 广告展示")
                listener?.onAdShown()
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                Logger.log(TAG, "Banner 广告渲染失败 - code: $code, msg: $msg")
                listener?.onRenderFailed(code, msg ?: "渲染失败")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Logger.log(TAG, "Banner 广告渲染成功 - ${width}x${height}")
                listener?.onRenderSucceeded(width, height)
            }
        })

        // 设置不喜欢监听器
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
                Logger.log(TAG, "不喜欢弹窗展示")
            }

            // The dislike path has no code id, so after removing the view from its parent and
            // destroying the ad, the entry is found by identity among the stored values.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                Logger.log(TAG, "选择不喜欢: $value")
                listener?.onAdDismissed(value ?: "")

                // 移除 Banner 并销毁
                val expressView = ad.expressAdView
                (expressView?.parent as? ViewGroup)?.removeView(expressView)
                ad.destroy()
                bannerAds.entries.removeAll { it.value === ad }
            }

            override fun onCancel() {
                Logger.log(TAG, "取消不喜欢")
            }
        })
    }

    /**
     * 绑定生命周期观察者（Activity 销毁时自动释放资源）
     */
    private fun bindLifecycleObserver(
        activity: Activity,
        codeId: String,
        ad: TTNativeExpressAd
    ) {
        // Activities that are not LifecycleOwners get no automatic release; their ads are freed
        // only through destroyBanner, clearBannerCache or a later load for the same code id.
        if (activity !is LifecycleOwner) {
            return
        }
        val owner: LifecycleOwner = activity

        // 移除旧的观察者
        lifecycleObservers[codeId]?.let { oldObserver ->
            owner.lifecycle.removeObserver(oldObserver)
        }

        // On ON_DESTROY this releases the ad captured here and clears both map entries for codeId,
        // if that ad is still the one stored for codeId.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && bannerAds[codeId] === ad) {
                Logger.log(TAG, "Activity 销毁，释放 Banner 广告")
                ad.destroy()
                bannerAds.remove(codeId)
                lifecycleObservers.remove(codeId)
            }
        }

        // Keeping the observer per code id lets the next load for the same id unregister it before
        // adding a new one.
        lifecycleObservers[codeId] = observer
        owner.lifecycle.addObserver(observer)
    }

    /**
     * 销毁 Banner 广告
     */
    @JvmStatic
    fun destroyBanner(codeId: String? = null) {
        // Once the ad entry is removed, the identity check in any still-registered observer no
        // longer matches, so ON_DESTROY will not destroy this ad a second time.
        val finalCodeId = codeId ?: defaultCodeId
        bannerAds[finalCodeId]?.destroy()
        bannerAds.remove(finalCodeId)
        lifecycleObservers.remove(finalCodeId)
        Logger.log(TAG, "销毁 Banner 广告 - 代码位: $finalCodeId")
    }

    /**
     * 清空所有 Banner 广告缓存
     */
    @JvmStatic
    fun clearBannerCache() {
        // Every stored ad is destroyed before both maps are emptied; observers already added stay
        // registered but find no matching ad.
        bannerAds.values.forEach { it.destroy() }
        bannerAds.clear()
        lifecycleObservers.clear()
        Logger.log(TAG, "清空所有 Banner 广告缓存")
    }
}
