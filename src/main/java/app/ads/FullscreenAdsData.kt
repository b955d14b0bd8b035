package app.ads

/** A page's settings for its full-screen ad, merged into the ad's callback before it is shown. */
data class FullscreenAdsData(
    val multiSentenceLoadingHint: String? = null,
    val showBtn: Boolean = false,
    val autoClose: Boolean = true,
    val businessDesc: String? = null,
)
