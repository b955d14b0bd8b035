package app.ads

import android.app.Activity

/** A full-screen ad for a code id, loaded ahead so it can be shown from the cache. */
class FullScreen(private val adKey: String, private val isFullscreen: Boolean = false) {
    fun load(activity: Activity) {
        InterstitialAdManager.getInstance().loadFullScreen(
            activity,
            adKey,
            InterstitialAdManager.FullScreenAdCallback(finishAfterComplete = true),
            isFullscreen = isFullscreen
        )
    }
}
