/*
 * Wraps a caller's callback so a freshly loaded ad is shown at once. Errors and loads go to the
 * caller first, then the ad and the same callback go to InterstitialAdManager.showLoadedAd.
 */
package app.ads

import android.app.Activity
import app.ads.InterstitialAdManager.FullScreenAdCallback
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class ChainedAdCallback(
  private val callback: FullScreenAdCallback?,
  private val activity: Activity,
  private val adKey: String,
) : FullScreenAdCallback() {
  override fun onError(code: Int, message: String) {
    callback?.onError(code, message)
  }

  override fun onAdLoaded(ad: TTFullScreenVideoAd) {
    callback?.onAdLoaded(ad)
    InterstitialAdManager.getInstance().showLoadedAd(activity,ad, adKey,callback)
  }
}
