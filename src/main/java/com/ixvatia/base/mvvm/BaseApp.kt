package com.ixvatia.base.mvvm

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Application base: holds the process-wide instance (set by [attach]) and follows whether the app is
 * in the foreground. Each return to the foreground, the cold start included, runs [onDelayInit];
 * each move to the background runs [onAppExit].
 */
abstract class BaseApp : Application() {

    private var coldStartAt = 0L

    /** True while no activity of the app is started. */
    var isBackground = false
        private set

    /** When the app last went to the background (0 until it first does). */
    var backgroundedAt = 0L
        private set

    private var foregroundedAt = 0L

    /** Length of the current background stay, or of the last one once the app is back. */
    val backgroundedDuration: Long
        get() = when {
            backgroundedAt == 0L -> 0L
            isBackground -> System.currentTimeMillis() - backgroundedAt
            else -> foregroundedAt - backgroundedAt
        }

    private var startedActivities = 0
    private var recreating = false

    override fun onCreate() {
        coldStartAt = System.currentTimeMillis()
        super.onCreate()
    }

    /** Time of this process's cold start. */
    fun coldStartTime(): Long = coldStartAt

    /** How long the app stayed in the background before its last return to the foreground; 0 on a cold start. */
    fun getElapsedTime(): Long = backgroundedDuration

    /** Runs when the app comes to the foreground, the first time included. */
    open fun onDelayInit() {}

    /** Runs when the app's last started activity stops. */
    open fun onAppExit() {}

    private val foregroundTracker = object : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            startedActivities++
            if (startedActivities == 1 && recreating) {
                recreating = false
            } else if (startedActivities == 1) {
                isBackground = false
                foregroundedAt = System.currentTimeMillis()
                onDelayInit()
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if (startedActivities > 0) startedActivities--
            if (startedActivities == 0 && activity.isChangingConfigurations) {
                recreating = true
            } else if (startedActivities == 0) {
                isBackground = true
                backgroundedAt = System.currentTimeMillis()
                onAppExit()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        @JvmStatic
        lateinit var instance: BaseApp
            private set

        /** Makes [app] the instance that the rest of the code reaches, and starts following the foreground. */
        @JvmStatic
        fun attach(app: BaseApp) {
            instance = app
            app.registerActivityLifecycleCallbacks(app.foregroundTracker)
        }

        @JvmStatic
        fun getApp(): BaseApp = instance

        @JvmStatic
        fun getApplication(): Application = instance

        @JvmStatic
        fun getContext(): Context = instance
    }
}
