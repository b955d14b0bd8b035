/*
 * Sends each monitoring call to three reporter bridges in a fixed order and records startup stage
 * times. initApm configures the bridges only once, with the first config it receives; init
 * configures them if needed and then starts them, also only once. preInit sets the zero point that
 * reportInitStages measures every recorded stage against. Stage times are stored by name, so
 * recording a stage again overwrites its time.
 */
package com.ixvatia.wanyu.init

import android.app.Application
import android.content.Context
import android.os.SystemClock
import apm.service.ApmBridge
import apm.service.ApmConfig
import apm.service.ApmServiceImpl
import apm.service.BuglyBridge
import apm.service.SentryReporter
import com.blankj.utilcode.util.AppUtils
import com.ixvatia.common.utils.ChannelUtils
import com.ixvatia.wanyu.App
import okhttp3.OkHttpClient

/**
 * APM 管理：把启动、页面、日志、网络与设备标识交给各上报 SDK（[ApmBridge]）。
 * [initApm] 配置各 SDK，[init] 启动其上报（只一次）；启动各阶段耗时在 [reportInitStages] 时上报。
 */
object ApmManager {

    /**
     * Built on first use; this list order is the order in which every bridge receives each call.
     */
    private val reporters: List<ApmBridge> by lazy {
        listOf(ApmServiceImpl(), BuglyBridge(), SentryReporter())
    }

    /**
     * Set by the first initApm; configs passed later are ignored, including the one given to init.
     */
    private var config: ApmConfig? = null
    private var started = false

    /**
     * Volatile so other threads see the flag written by setInitializing without locking.
     */
    @Volatile
    var isInitializing = false
        private set

    /** Stage name -> elapsed realtime at which it was reached. */
    private val stages = LinkedHashMap<String, Long>()
    /**
     * Zero until preInit runs; reporting before that measures from boot, since elapsed realtime
     * counts from boot.
     */
    private var preInitAt = 0L

    fun preInit() {
        preInitAt = SystemClock.elapsedRealtime()
        stages["preInit"] = preInitAt
    }

    fun setInitializing(initializing: Boolean) {
        isInitializing = initializing
        // true records onCreateStart, false records onCreateEnd; a repeat overwrites the earlier
        // time but keeps the key's original position in the insertion-ordered map.
        stages[if (initializing) "onCreateStart" else "onCreateEnd"] = SystemClock.elapsedRealtime()
        reporters.forEach { it.onCreateTrace(initializing) }
    }

    fun buildApmConfig(): ApmConfig = ApmConfig(
        debug = App.isDebug,
        appVersion = AppUtils.getAppVersionName(),
        channelName = ChannelUtils.getChannelName()
    )

    /** 配置各 SDK（不启动上报）。 */
    fun initApm(app: Application, apmConfig: ApmConfig) {
        if (config != null) return
        config = apmConfig
        reporters.forEach { it.initService(app, apmConfig) }
        stages["apmConfigured"] = SystemClock.elapsedRealtime()
    }

    /** 启动各 SDK 的上报；未配置时先配置。 */
    fun init(app: Application, apmConfig: ApmConfig) {
        // Configuring first ensures every bridge has been initialised before its startService
        // runs.
        initApm(app, apmConfig)
        if (started) return
        started = true
        val current = config ?: apmConfig
        reporters.forEach {
            it.startService(app, current)
            it.enablePageLoad()
        }
        stages["apmStarted"] = SystemClock.elapsedRealtime()
    }

    /** 各 SDK 在同一个 builder 上加入其网络监控，返回最后建成的 client；都不需要时为 null。 */
    fun configureHttpClient(builder: OkHttpClient.Builder): OkHttpClient? {
        var client: OkHttpClient? = null
        // Each bridge gets the same builder; the last non-null client wins, so if only the first
        // and third return clients, the third's is returned.
        reporters.forEach { reporter -> reporter.buildHttpClient(builder)?.let { client = it } }
        return client
    }

    fun traceActivity(name: String, phase: String, start: Boolean) {
        reporters.forEach { it.onActivityTrace(name, phase, start) }
    }

    fun logMessage(level: Int, tag: String?, message: String) {
        reporters.forEach { it.logMessage(level, tag, message) }
    }

    fun setDeviceId(context: Context, did: String) {
        reporters.forEach { it.setDeviceId(context, did) }
    }

    /** 上报启动各阶段距 [preInit] 的耗时。 */
    fun reportInitStages() {
        val now = SystemClock.elapsedRealtime()
        // Example: preInit at 1000 ms, onCreateEnd at 1450 ms and now at 2000 ms report
        // onCreateEnd as 450 since preInit and 550 since the stage.
        stages.forEach { (stage, at) ->
            reporters.forEach { it.reportMetric(stage, at - preInitAt, now - at) }
        }
        // Flushed once per bridge, after all stage metrics have been passed to it.
        reporters.forEach { it.flushLog() }
    }
}
