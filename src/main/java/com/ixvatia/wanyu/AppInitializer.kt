/*
 * Sets up the app's SDKs in two tiers. initCoreSdk registers an id observer on AnalyticsTracker
 * before calling its init; that observer passes the device id to APM and reports the ids for a
 * cached user. initOtherSdks runs once, guarded by initialized, and starts ads, APM, analytics,
 * AB-test expiry, push, AppsFlyer, device ids, event reporting and screenshot tracking in that
 * order. Push tokens from the push service callback go to reportPushToken, which posts them on an
 * IO coroutine only for a logged-in user.
 */
package com.ixvatia.wanyu

import android.app.Application
import android.content.Context
import abtest.AbTestCache
import analytics2.AnalyticsTracker
import app.network.api.PushReportApi
import cache.CacheManager
import com.blankj.utilcode.util.NetworkUtils
import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.common.utils.ChannelUtils
import com.ixvatia.common.utils.screenshot.ScreenshotListener2
import com.ixvatia.common.utils.screenshot.ScreenshotShareManager
import com.ixvatia.common.utils.screenshot.ShareTracker
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.wanyu.analytics.api.CurrentPageResolver
import com.ixvatia.wanyu.init.ApmManager
import com.ixvatia.wanyu.init.AppsFlyerReporter
import com.ixvatia.wanyu.ui.ReportRepository
import com.ixvatia.wanyu.ui.ad.AdManager
import app.config3.AppEnvironment
import app.config3.RemoteConfig
import device.DeviceIdManager
import com.ixvatia.login.manager.LoginManager
import push.PushServiceHolder
import app.config.AnalyticsReporter
import app.response.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * APP 初始化工具类：管理核心/其他组件分级初始化
 */
object AppInitializer {

    /**
     * Set to true by the first initOtherSdks call; because it is a public JvmField, setting it
     * back to false lets the whole sequence run again.
     */
    @JvmField
    var initialized = false

    // 上报推送token
    @JvmStatic
    fun reportPushToken(token: String) {
        // Tokens for logged-out users are dropped here and are not kept for a later retry.
        if (!LoginManager.isLoggedIn()) return

        // Each call makes its own scope that is not bound to any lifecycle, so the request is
        // fire-and-forget.
        CoroutineScope(Dispatchers.IO).launch {
            when (val result =
                ServiceLocator.get(PushReportApi::class.java).pushReport(
                    mapOf(
                        "token" to token
                    )
                )
            ) {
                is ApiResult.Success -> {
                    // A Success only means a response arrived; isCodeSuc on the body decides
                    // whether the server accepted the token.
                    if (result.body.isCodeSuc()) {
                        Timber.i("reportPushInfo scu reported.")
                    } else {
                        Timber.d("reportPushInfo failed:${result.body.code},${result.body.msg}")
                    }
                }

                is ApiResult.Failure -> {
                    Timber.d("reportPushInfo error:${result.error.toString()}")
                }

                else -> {}
            }
        }.apply {
            // Runs however the job ends, including after an exception or cancellation.
            invokeOnCompletion {
                Timber.i("reportPushInfo Completion.")
            }
        }
    }

    /**
     * 初始化其他非核心SDK（只执行一次）
     */
    fun initOtherSdks() {
        if (initialized) return
        // The flag is set before any SDK starts, so if a later step throws, the next call still
        // returns early and nothing is retried.
        initialized = true

        Timber.i("AppInit-other-sdk：初始化开始")

        // 1. 各类核心SDK初始化
        AdManager.init(App.getApp(), AppEnvironment.isDebug())

        ApmManager.init(App.getApp(), ApmManager.buildApmConfig())

        // 2. 统计SDK初始化
        AnalyticsTracker.start()

        // 3. ABTest 缓存过期时间（从配置读取）
        AbTestCache.setExpirySeconds(RemoteConfig.abTestExpiredTime)

        // 4. 推送 SDK
        initPushSdk(App.getApp(), isDebug = AppEnvironment.isDebug())

        // 5. AppsFlyer
        AppsFlyerReporter.init3(App.getApp(), AppEnvironment.isDebug())

        // 6. 设备id + 埋点上报
        RemoteConfig.setFallbackStringProvider { DeviceIdManager.getId() }
        // The callback logs the id and passes it to the tracking session; when getTrackingSession
        // returns null, the id is only logged.
        DeviceIdManager.init(App.getApp()) { smDeviceId ->
            Timber.i("sm_device_id: $smDeviceId")
            AnalyticsReporter.getTrackingSession()?.setSmDeviceId(smDeviceId)
        }
        // The callback's Boolean says whether the event reached AnalyticsReporter: false when
        // offline or when reportEvent throws, true otherwise.
        TraceReporter.init(App.getApp(), App.isDebug) { name, params ->
            if (!NetworkUtils.isConnected()) {
                return@init false
            }
            try {
                AnalyticsReporter.reportEvent(name, params)
                true
            } catch (e: Exception) {
                false
            }
        }

        Timber.i("AppInit-other-sdk：初始化结束")

        ApmManager.reportInitStages()
        // 7. 重置 ChatServiceProxy
        ChatServiceProxy.reset()

        initScreenshot()
    }

    /**
     * 初始化核心SDK（App级单例）
     * 包含：统计SDK
     * @param context 应用上下文（建议用Application上下文，避免内存泄漏）
     * @param debug 是否为调试模式
     * @param isOverseas 是否海外版本
     */
    fun initCoreSdk(context: Application, debug: Boolean, isOverseas: Boolean) {
        // 监听 ID 加载完成（基于 AnalyticsTracker 观察者）
        AnalyticsTracker.addIdObserver(object : AnalyticsTracker.IdLoadListener {
            // iid is received but not used; did goes to APM on every load, while the report is
            // sent only when a cached user id exists.
            override fun onIdLoaded(did: String, iid: String, ssid: String) {
                ApmManager.setDeviceId(App.getApp(), did)
                val userId = RemoteConfig.getCachedUserId()
                if (userId != null) {
                    CoroutineScope(Dispatchers.IO).launch {
                        ReportRepository
                            .reportDeviceIds(userId, RemoteConfig.getCachedSource(), ssid, did)
                    }
                }
            }
        })
        AnalyticsTracker.init(
            context,
            enable = AppEnvironment.isDataCollectEnabled(),
            channel = ChannelUtils.getChannelName(),
            debug = debug,
            oversea = isOverseas
        )
        AnalyticsTracker.setConfigId(CacheManager.getConfigId())
    }

    /**
     * 初始化推送 SDK。
     *
     * @param context  应用上下文
     * @param isDebug  是否调试模式
     */
    fun initPushSdk(context: Context, isDebug: Boolean) {
        // A null holder skips push setup entirely, so no token callback and no report follow.
        PushServiceHolder.get()?.initialize(context, isDebug, OaidProvider.getOaid()) { token ->
            reportPushToken(token)
        }
    }


    fun initScreenshot() {
        // Assigning replaces any listener set before; a saved screenshot is tracked as a share
        // click with its target, and a failure as an exposure of the current page.
        ScreenshotShareManager.listener = object : ScreenshotListener2 {
            override fun onScreenshotSaved(shareTarget: String) {
                ShareTracker.trackShareClick(CurrentPageResolver.getCurrentPageName(), shareTarget)
            }

            override fun onScreenshotFailed() {
                ShareTracker.trackShareExposure(CurrentPageResolver.getCurrentPageName())
            }
        }
        ScreenshotShareManager.register()
    }

}
