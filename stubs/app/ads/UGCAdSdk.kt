// Stand-in for the UGC ad SDK's full-screen video entry (UGCAdSdk), which is not served here: its
// switch stays closed, so the app loads through Pangle; a load made anyway ends in no fill.
package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTAdConstant

object UGCAdSdk {
    fun isFullScreeAdktSwitchOpen(isFullscreen: Boolean, adStyle: AdFullStyleEnum): Boolean = false

    fun loadFullScreenVideoAd(
        activity: Activity,
        slot: UGCFullscreenAdSlot,
        callback: InterstitialAdManager.FullScreenAdCallback?,
    ) {
        Handler(Looper.getMainLooper()).post {
            callback?.onError(TTAdConstant.ERROR_CODE_NO_FILL, TTAdConstant.ERROR_MESSAGE_NO_FILL)
        }
    }
}
