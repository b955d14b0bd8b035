/*
 * Connects the bridge calls to the ByteDance crash monitor and ApmInsight. initService builds the
 * crash monitor with autoStart off and initialises ApmInsight. startService then starts the stored
 * monitor and launches ApmInsight with its monitors enabled, so init must run first. Both steps
 * need byteKeyConfig and return early without it; the ApmInsight init is the exception. Trace
 * calls go to the instrumentation agents, and log calls go to VLog.
 */
package apm.service

import android.app.Application
import android.content.Context
import android.util.Log

import com.apm.insight.ExitType
import com.apm.insight.MonitorCrash
import com.apm.insight.log.VLog
import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation
import com.bytedance.apm.agent.v2.InstructOperationSwitch
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.agent.v2.instrumentation.AppAgent
import com.bytedance.apm.insight.ApmInsight
import com.bytedance.apm.insight.ApmInsightInitConfig

import okhttp3.OkHttpClient

import metrics.MetricsReporter

class ApmServiceImpl : ReporterBase {
    private fun logStep(debug: Boolean, message: String) {
        // 空实现，不输出日志
    }

    override fun initService(app: Application, config: ApmConfig) {
        logStep(config.debug, "init BApmServiceImpl start")

        // This must run before startService, because it stores the monitor that startMonitorCrash
        // later starts. With no byteKeyConfig, that monitor stays null.
        setupCrashMonitor(app,config)

        // Runs even without byteKeyConfig, although startApmInsight then returns early.
        initApmInsight(app)

        logStep(config.debug, "init BApmServiceImpl end")

     }

    /**
     * Delegates to the ReporterBase default, passing this instance and the context.
     */
    override fun getDid(app: Context): String? = ReporterBase.ReporterDefaults.defaultReportTag(this, app)

    override fun setDeviceId(context: Context, did: String) {
        super.setDeviceId(context, did)
    }
    /**
     * Only setupCrashMonitor assigns this. It stays null if byteKeyConfig was absent or init has
     * not run, and then startMonitorCrash does nothing.
     */
    private var monitorCrash: MonitorCrash? = null


    private fun setupCrashMonitor(application: Application,config: ApmConfig) {
        val cfg = config.byteKeyConfig?:return
        monitorCrash = MonitorCrash.init(
            application,
            MonitorCrash.Config.app(cfg.bId)
                .token(cfg.bToken)
                .channel(config.channelName)
                .dynamicParams(MonitorCrashParams()) //修改 IDynamicParams 信息
                .exitType(ExitType.EXCEPTION)
                .enableApmPlusLog(true)
                .crashProtect(true)
                .enableOptimizer(true)
                .autoStart(false) // 由 startService 手动启动
                .debugMode(config.debug)
                .build()
        )
    }

    override fun startService(app: Application, config: ApmConfig) {
        logStep(config.debug, "start BApmServiceImpl start")

        // Crash monitoring starts before ApmInsight, and both use the same aid and token from
        // byteKeyConfig.
        startMonitorCrash()
        startApmInsight(config)

        logStep(config.debug, "start BApmServiceImpl end")
    }

    private fun startMonitorCrash() {
        monitorCrash?.start()
    }
    private fun initApmInsight(application: Application){
        ApmInsight.getInstance().init(application)
        VLog.init(application, 20)
    }
    private fun startApmInsight(config: ApmConfig) {
        // Uses the same guard as setupCrashMonitor, so a config without byteKeyConfig starts
        // neither SDK.
        val cfg = config.byteKeyConfig ?: return

        ApmInsight.getInstance().start(ApmInsightInitConfig.builder().apply {
            aid(cfg.bId)
            token(cfg.bToken)

            // blocks etc.
            blockDetect(true)
            seriousBlockDetect(true)

            // monitor
            fpsMonitor(true)
            enableHybridMonitor(false)
            memoryMonitor(true)
            batteryMonitor(true)
            cpuMonitor(true)
            diskMonitor(true)
            trafficMonitor(true)
            operateMonitor(true)
            startMonitor(true)
            pageMonitor(true)
            netMonitor(true)

            // log
            debugMode(config.debug)
            channel(config.channelName)

            enableLogRecovery(true)
            enableAPMPlusLocalLog(true)

            // 设置 IDynamicParams 信息
            setDynamicParams(ApmInsightParams())
        }.build())
    }

    /**
     * Does nothing here; the SDKs read the user ID through ApmInsightParams and MonitorCrashParams
     * instead.
     */
    override fun setUserId(userId: String?) {}

    // apm

    override fun onCreateTrace(debug: Boolean) {
        AppAgent.onTrace("onCreate", debug)
    }

    override fun onActivityTrace(name: String, phase: String, debug: Boolean) {
        ActivityAgent.onTrace(name, phase, debug)
    }

    override fun enablePageLoad() {
        // Sets the page-load switch first, then reports an <init> trace to AppAgent twice: first
        // with true, then with false.
        InstructOperationSwitch.sPageLoadSwitch = true
        AppAgent.onTrace("<init>", true)
        AppAgent.onTrace("<init>", false)
    }

    override fun reportMetric(key: String, value: Long, traceId: Long) {
        MetricsReporter.report(key, value, traceId)
    }

    override fun setDebug(debug: Boolean) {
        // Does not change any log level; it only records an attachBaseContext trace with the given
        // flag.
        AppAgent.onTrace("attachBaseContext", debug)
    }

    /**
     * Narrows the nullable return type: this implementation always returns the client that
     * OkHttp3Instrumentation builds from the given builder.
     */
    override fun buildHttpClient(build: OkHttpClient.Builder): OkHttpClient {
        return OkHttp3Instrumentation.build(build)
    }

    override fun flushLog() {
        VLog.flush()
    }

    override fun logMessage(level: Int, tag: String?, message: String) {
        // Maps Android Log levels to VLog. Any other level, such as Log.ASSERT, matches no branch
        // and is dropped.
        when (level) {
            Log.VERBOSE -> VLog.v(tag, message)
            Log.DEBUG -> VLog.d(tag, message)
            Log.INFO -> VLog.i(tag, message)
            Log.WARN -> VLog.w(tag, message)
            Log.ERROR -> VLog.e(tag, message)
        }
    }
}
