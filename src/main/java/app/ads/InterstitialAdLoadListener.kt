/*
 * Receives the ad SDK's load results for one code id and passes them to an optional callback. A
 * loaded ad also goes into the manager's shared cache under that id when remote config allows
 * caching.
 */
package app.ads

import app.ads.InterstitialAdManager.Companion.TAG
import app.ads.InterstitialAdManager.FullScreenAdCallback
import app.ads2.Logger
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.ixvatia.core_third.ttadsdk.RemoteConfigManager

class InterstitialAdLoadListener(
  private val callback: FullScreenAdCallback?,
  private val adKey: String
) : TTAdNative.FullScreenVideoAdListener {

  override fun onError(code: Int, message: String) {
    Logger.log(TAG, "广告加载失败 - Code: $code, Msg: $message")
    callback?.onError(code, message)
  }

  override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
    // A null ad is reported as error -1 so the caller still gets a reply; nothing is cached.
    if (ad == null) {
      Logger.log(TAG, "广告对象为空")
      callback?.onError(-1, "广告对象为空")
      return
    }
    Logger.log(TAG, "广告加载成功")

    // A cached ad lets a later loadFullScreen for the same adKey show it without a new request.
    if (RemoteConfigManager.instance.isFullscreenAdsCacheAllowed()) {
      InterstitialAdManager.getAdCache()[adKey] = ad
    }
    callback?.onAdLoaded(ad)
  }

  override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
    Logger.log(TAG, "广告素材缓存完成")
    callback?.onAdCached()
  }

  /**
   * This no-argument overload only logs; the callback is not told.
   */
  override fun onFullScreenVideoCached() {
    Logger.log(TAG, "广告素材缓存完成（旧版回调）")
  }
}
