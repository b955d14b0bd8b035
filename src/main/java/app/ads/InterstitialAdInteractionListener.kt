/*
 * Relays the ad SDK's playback events (show, bar click, skip, completion, close) to an optional
 * callback and logs each one. Closing also clears the ad's cache entry and, when caching is
 * allowed, may request a replacement.
 */
package app.ads

import android.app.Activity
import app.ads.InterstitialAdManager.Companion.TAG
import app.ads.InterstitialAdManager.FullScreenAdCallback
import app.ads2.Logger
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.ixvatia.core_third.ttadsdk.RemoteConfigManager

class InterstitialAdInteractionListener(
  private val callback: FullScreenAdCallback?, private val adKey: String,
  private val activity: Activity
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

  override fun onAdClose() {
    Logger.log(TAG, "广告关闭")
    // The ad is removed before the callback runs, so a loadFullScreen started from onAdClosed
    // finds no cache entry for this key and cannot show the closed ad again.
    InterstitialAdManager.getAdCache().remove(adKey)
    callback?.onAdClosed()
    if (RemoteConfigManager.instance.isFullscreenAdsCacheAllowed()) {
      // A replacement is requested only when there is no callback or the callback closes by
      // itself.
      if (callback == null || callback.getShouldAutoClose()) {
        InterstitialAdManager.reloadAd(activity, adKey, null)
      }
    }
  }

  override fun onAdShow() {
    Logger.log(TAG, "广告展示")
    callback?.onAdShown()
  }

  override fun onAdVideoBarClick() {
    Logger.log(TAG, "广告 Bar 点击")
    callback?.onVideoBarClick()
  }

  override fun onSkippedVideo() {
    Logger.log(TAG, "视频跳过")
    callback?.onVideoSkipped()
  }

  override fun onVideoComplete() {
    Logger.log(TAG, "视频播放完成")
    callback?.onVideoCompleted()
  }
}
