package app.ads

import android.app.Activity

object ActivityReleaseUtil {
    /** Whether the page is closing or gone, so nothing more may be shown on it. */
    fun isActivityReleased(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
