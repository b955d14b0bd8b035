package app.ads

import com.ixvatia.utils.SpUtils

/** Ad settings kept on the device. */
class AdSpUtil private constructor() {

    /** The stored switch of the full-screen video ad; empty when none was stored. */
    fun getFullVideoADShowSwitch(): String = SpUtils.getInstance().getString(KEY_FULL_VIDEO_AD_SHOW_SWITCH)

    companion object {
        private const val KEY_FULL_VIDEO_AD_SHOW_SWITCH = "full_video_ad_show_switch"
        private val instance = AdSpUtil()

        @JvmStatic
        fun getInstance(): AdSpUtil = instance
    }
}
