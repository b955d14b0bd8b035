/*
 * Follows the latest activity whose class name contains "NewAdActivity" and reports its resume,
 * pause and destroy states to a single listener. AdsActivityCallbacks acts only once it is
 * registered with the Application. Its create callback records the tracked activity, and the other
 * callbacks compare against it before notifying.
 */
package app.ads2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.Stack

object AdsActivityManager {

    enum class ActivityState { RESUME, PAUSED, STOP, DESTORY }

    /**
     * Held weakly so the ad screen can still be collected; once the reference is cleared, no
     * activity equals it and no state is reported.
     */
    private var currentActivityRef: WeakReference<Activity>? = null
    private val activityStack = Stack<WeakReference<Activity>>()
    private var stateListener: ((ActivityState) -> Unit)? = null

    private val currentActivity: Activity?
        get() = currentActivityRef?.get()

    /**
     * Only one listener is kept: a new one replaces the old, and null stops reporting.
     */
    fun setAdsStateListener(block: ((ActivityState) -> Unit)?) {
        stateListener = block
    }

    class AdsActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Logger.log("AdsActivityManager", "onActivityCreated: ${activity.javaClass.name}")
            if (shouldTrack(activity)) {
                activityStack.clear()
                currentActivityRef = WeakReference(activity)
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            if (activity == currentActivity) stateListener?.invoke(ActivityState.RESUME)
        }
        override fun onActivityPaused(activity: Activity) {
            if (activity == currentActivity) stateListener?.invoke(ActivityState.PAUSED)
        }
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            if (activity == currentActivity) stateListener?.invoke(ActivityState.DESTORY)
            activityStack.clear()
        }
    }

    /**
     * Substring match on the fully qualified name, so "x.NewAdActivityV2" also counts.
     */
    fun shouldTrack(activity: Activity) = activity.javaClass.name.contains("NewAdActivity")
}
