/*
 * Watches the MediaStore image tables for new entries while an activity is in the foreground, and
 * passes qualifying changes on to a screenshot handler. A single shared instance is reached
 * through getInstance. awaitStartListening records the activity and registers one observer for
 * internal images and one for external images; stopListening unregisters them and resets the start
 * time. Each observer's onChange first drops events when an excluded activity is on top, or when
 * the image permission is missing after the one-time request was used. It then applies a
 * two-second gap check before passing its URI, the activity and the start time on. The permission
 * request is allowed once, tracked by a persisted flag.
 */
package com.ixvatia.common.utils.screenshot

import android.app.Activity
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.common.R
import com.ixvatia.common.utils.screenshot.ScreenshotObserver as ScreenshotMediaHandler
import com.ixvatia.utils.SpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import timber.log.Timber

class ScreenshotListener {
    var internalObserver: ScreenshotObserver? = null
    private var externalObserver: ScreenshotObserver? = null
    /**
     * Time in ms when the observers were registered, and 0 while not listening; it is passed to
     * the handler with every forwarded change.
     */
    private var startListenTime = 0L
    private var listening = false // 是否正在监听截屏变化
    private var hasCaptureCallback = false // 是否已注册截屏回调
    private val handler = Handler(Looper.getMainLooper())
    private var activity: Activity? by WeakRefDelegate<Activity> { null }
    /**
     * Compared against the top activity's fully qualified class name in shouldIgnoreScreenshot;
     * while one of these is on top, change events are dropped.
     */
    private val excludedActivities = mutableListOf( // 存储需要排除的 Activity 列表
        "com.ixvatia.wanyu.ui.agreement.AgreementActivity",
        "com.ixvatia.wanyu.ui.agreement.AgreementTranslucentActivity"
    )
    /**
     * Read from preferences once, at construction. It stays true until requestPermission runs;
     * after that it is false both here and in storage, so later instances also skip the request.
     */
    private var applyPermissionPending =
        SpUtils.getInstance().getBoolean(applyPermissionKey, true) // 是否可申请文件权限

    companion object {
        const val applyPermissionKey = "sp_screenshot_apply_permission"
        private val shared by lazy { ScreenshotListener() }
        fun getInstance(): ScreenshotListener = shared
    }

    /**
     * Defaults to the stored activity and returns false for a null context or any exception. Apps
     * targeting API 33 or higher check READ_MEDIA_IMAGES and older targets check
     * READ_EXTERNAL_STORAGE, chosen by target SDK rather than device SDK.
     */
    fun isPermissionGranted(activity: Context? = this.activity): Boolean {
        try {
            if (activity == null) return false
            val targetSdkVersion = BaseApp.Companion.getApplication().applicationInfo.targetSdkVersion
            val permission = if (targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                Permission.READ_MEDIA_IMAGES
            } else {
                Permission.READ_EXTERNAL_STORAGE
            }
            return XXPermissions.isGranted(activity, permission)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getContext() = activity

    fun requestPermission(
        activity: Context? = this.activity,
        function: (() -> Unit)? = null
    ) {
        try {
            if (!applyPermissionPending) {
                // 已申请过一次，不再申请
                return
            }
            // The flag is cleared and persisted before the null-activity check, so a call with no
            // context still uses up the single attempt.
            applyPermissionPending = false
            SpUtils.getInstance().put(applyPermissionKey, false)
            if (activity == null) return
            val targetSdkVersion = BaseApp.Companion.getApplication().applicationInfo.targetSdkVersion
            val permission = if (targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                Permission.READ_MEDIA_IMAGES
            } else {
                Permission.READ_EXTERNAL_STORAGE
            }
            XXPermissions.with(activity)
                .permission(permission)
                .request(object : OnPermissionCallback {
                    // The caller's function runs only when the permission is granted.
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        function?.invoke()
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean): Boolean = false

                    override fun onDeniedMsg(permissions: List<String?>?, never: Boolean): Int = 0

                    override fun onLaunchMsg(
                        permissions: List<String?>?
                    ): Int = R.string.permissions_file_screen_shot

                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when an excluded activity is on top, or when the permission is missing and the
     * one-time request has already been used. If the permission is missing but the request is
     * still pending, events are not ignored. An exception while reading the top activity falls
     * through to the permission check.
     */
    private fun shouldIgnoreScreenshot(): Boolean {
        try {
            // 获取当前顶部的 Activity
            val currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
            // 如果当前 Activity 在排除列表中，返回 true，表示忽略截屏事件
            if (currentActivity != null && excludedActivities.contains(currentActivity.javaClass.name)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isPermissionGranted().not() && !applyPermissionPending
    }

    /**
     * Replaces both observer fields without unregistering earlier ones, so it is only called when
     * not already listening, as awaitStartListening checks. The start time is set before
     * registration, so it precedes any forwarded change.
     */
    private fun startListening(activity: Activity) {
        /*
         * 1. 创建内容观察者
         * 1.1 获取内部存储的 URI ，创建一个内容观察者
         * 1.2 获取外部存储（sd卡）的 URI ，创建一个内容观察者
         */
        val internalMediaUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI
        internalObserver = ScreenshotObserver(internalMediaUri, handler)
        val externalMediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        externalObserver = ScreenshotObserver(externalMediaUri, handler)
        setStartListenTime(System.currentTimeMillis())
        /*
         * 2. 注册内容观察者
         * notifyForDescendants: 观察者及其所有子节点是否变更时都得到通知。
         * true:观察者的URI或任意子URI发生变化时，都会收到通知。
         * false（常见写法）:观察者自身的URI发生变化时，才会收到通知。
         */
        internalObserver?.let {
            activity
                .applicationContext
                .contentResolver
                .registerContentObserver(
                    internalMediaUri,
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.P,
                    it
                )
        }
        externalObserver?.let {
            activity
                .applicationContext
                .contentResolver
                .registerContentObserver(
                    externalMediaUri,
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.P,
                    it
                )
        }
        "Screenshot>>>[$activity] start listen".logD()
        listening = true
    }

    // 注销监听
    private fun unregisterObservers(activity: Activity) {
        // Each unregister sits in its own try, so a failure on one still lets the other run; both
        // fields are nulled regardless.
        try {
            internalObserver?.let { activity.contentResolver.unregisterContentObserver(it) }
        } catch (e: Exception) {
            "$e".logD()
        }
        internalObserver = null
        try {
            externalObserver?.let { activity.contentResolver.unregisterContentObserver(it) }
        } catch (e: Exception) {
            "$e".logD()
        }
        externalObserver = null
        "Screenshot>>>[$activity] Stop listen".logD()
        listening = false
        setStartListenTime(0L)
    }

    // 更新开始监听的时间
    fun setStartListenTime(startListenTime: Long) {
        this.startListenTime = startListenTime
        "Screenshot>>>startListenTime change to $startListenTime".logD()
    }

    /**
     * Runs on the IO dispatcher and does nothing if the activity has already been collected.
     * Otherwise it stores the activity and registers observers only when not listening and no
     * capture callback is set, so repeated calls don't register twice. Registration errors are
     * logged and leave listening false.
     */
    suspend fun awaitStartListening(weakActivity: WeakReference<Activity>) =
        withContext(Dispatchers.IO) {
            val currentActivity = weakActivity.get() ?: return@withContext
            this@ScreenshotListener.activity = currentActivity
            ("Screenshot>>>" +
                    "Activity[$currentActivity]: " +
                    "Try to start screen shot listener: " +
                    "isHasScreenShotListen: $listening " +
                    "isHasScreenShotCaptureCallback: $hasCaptureCallback")
                .logD()
            if (listening.not() && hasCaptureCallback.not()) {
                try {
                    startListening(currentActivity)
                } catch (e: Exception) {
                    "$e".logD()
                }
            }
        }

    /**
     * Returns without changes if the referenced activity is gone. Otherwise it clears the stored
     * activity first, then tears down only what is active.
     */
    fun stopListening(weakActivity: WeakReference<Activity>) {
        val currentActivity = weakActivity.get() ?: return
        this.activity = null
        ("Screenshot>>>" +
                "Activity[$currentActivity]: " +
                "Try to stop screen shot listener: " +
                "isHasScreenShotListen: $listening " +
                "isHasScreenShotCaptureCallback: $hasCaptureCallback")
            .logD()
        if (listening) {
            unregisterObservers(currentActivity)
        }
        if (hasCaptureCallback) {
            stopCaptureCallback(currentActivity)
        }
    }

    private fun onScreenshotCallback(activity: Activity) {
    }

    private fun stopCaptureCallback(activity: Activity) {
    }

    /**
     * Created by startListening with the main-looper handler, so onChange is delivered on the main
     * thread. The last URI and time are kept per observer, so the internal and external tables are
     * timed separately.
     */
    inner class ScreenshotObserver(val contentUri: Uri, handler: Handler?) :
        ContentObserver(handler) {
        private var lastChangedUri: Uri? // 缓存最近的 URI
        private var lastChangeTime: Long // 缓存变更的时间

        init {
            this.lastChangedUri = null
            this.lastChangeTime = 0
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            "Screenshot>>>ScreenShotMonitor onChange".logD()
            if (shouldIgnoreScreenshot()) {
                "Screenshot>>>ScreenShotMonitor no permission return".logD()
                return
            }
            val currentTime = System.currentTimeMillis()
            // A change more than 2000 ms after this observer's previous one is only recorded, not
            // forwarded. The first change (time still 0) and any change within 2000 ms are
            // forwarded. Example: changes at t, t+5000 and t+5500 forward the first and the third.
            if (lastChangeTime > 0 && currentTime - lastChangeTime > 2000L) {
                "Screenshot>>>Skip first callback after 10s".logD()
                lastChangedUri = contentUri
                lastChangeTime = currentTime
                return
            }
            lastChangedUri = contentUri
            lastChangeTime = currentTime
            // Passes the table URI rather than a changed row, the stored activity (possibly null)
            // and the listen start time.
            ScreenshotMediaHandler.handleMediaContentChange(
                contentUri,
                activity,
                startListenTime
            )
        }
    }
}

// 非空白时输出日志
private fun String.logD() {
    // Blank messages are dropped.
    if (isNotBlank()) {
        Timber.Forest.d(this)
    }
}
