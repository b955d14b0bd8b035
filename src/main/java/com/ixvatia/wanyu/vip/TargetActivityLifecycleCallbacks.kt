/*
 * Narrows application-wide Activity lifecycle callbacks to one Activity. Resume, pause and destroy
 * events for the target are forwarded to open hooks, while other callbacks and other activities
 * are ignored. An instance only receives events once it is registered with the Application.
 */
package com.ixvatia.wanyu.vip

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 专门监听指定 Activity 的生命周期，仅在目标 Activity 回调时触发对应方法。
 */
open class TargetActivityLifecycleCallbacks(
    private val target: Activity
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Activity does not override equals, so == here is reference identity with the held
        // target.
        if (activity == target) onTargetResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity == target) onTargetPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The hooks default to Unit, so a subclass overrides only the ones it needs.
        if (activity == target) onTargetDestroyed(activity)
    }

    /** 目标 Activity 已恢复前台。 */
    open fun onTargetResumed(target: Activity) = Unit

    /** 目标 Activity 已暂停。 */
    open fun onTargetPaused(target: Activity) = Unit

    /** 目标 Activity 已销毁。 */
    open fun onTargetDestroyed(target: Activity) = Unit
}
