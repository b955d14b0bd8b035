/*
 * Routes bridge calls to Bugly. initService sets up crash reporting only when buglyKeyConfig is
 * present, passing channel, version, device ID and the crash callback. startService then sets the
 * device model with all whitespace removed. User ID, device ID and log calls map to Bugly methods,
 * while metrics, flushing and the inherited tracing defaults do nothing.
 */
package apm.service

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log

import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport

/**
 * Bugly - HttpAwareReporter 实现
 */
class BuglyBridge : ApmBridgeExt {
    /**
     * 初始化 Bugly 服务
     */
    override fun initService(app: Application, config: ApmConfig) {
        // Without buglyKeyConfig nothing is initialised, yet startService and the other calls
        // still reach CrashReport.
        config.buglyKeyConfig?.appId?.let { appId ->
            CrashReport.setIsDevelopmentDevice(app, config.debug)
            val strategy = CrashReport.UserStrategy(app).apply {
                appChannel = config.channelName
                appVersion = config.appVersion
                // A null volcDid is passed as an empty string.
                setDeviceID(config.volcDid?:"")
                crashHandleCallback = BuglyCrashCallback()
            }
            
            CrashReport.initCrashReport(app, appId, config.debug, strategy)
        }
    }

    /**
     * 启动 Bugly 服务
     */
    override fun startService(app: Application, config: ApmConfig) {
        CrashReport.setDeviceModel(app, getDeviceModel())
    }

    override fun flushLog() {}

    // ===========================================
    // ApmBridge 接口实现
    // ===========================================
    override fun setUserId(userId: String?) {
        CrashReport.setUserId(userId)
    }

    override fun setDebug(debug: Boolean) {
        // Resolves to the no-op default in ApmBridgeExt.
        super.setDebug(debug)
    }

    /**
     * 记录内部日志
     */
    override fun logMessage(level: Int, tag: String?, message: String) {
        // Unlike ApmServiceImpl, this logs unrecognised levels such as Log.ASSERT at debug level
        // instead of dropping them.
        when (level) {
            Log.VERBOSE -> BuglyLog.v(tag, message)
            Log.DEBUG -> BuglyLog.d(tag, message)
            Log.INFO -> BuglyLog.i(tag, message)
            Log.WARN -> BuglyLog.w(tag, message)
            Log.ERROR -> BuglyLog.e(tag, message)
            else -> BuglyLog.d(tag, message)
        }
    }

    /**
     * 上报自定义指标
     */
    override fun reportMetric(key: String, value: Long, duration: Long) {
    }

    // ===========================================
    // ApmBridge 可选接口实现
    // ===========================================
    
    /**
     * 设置设备标识
     * 
     * @param context Application Context
     * @param did 设备标识
     */
    override fun setDeviceId(context: Context, did: String) {
        // 使用 Bugly 提供的方法设置设备标识
        CrashReport.setDeviceId(context, did)
    }
    
    /**
     * 获取设备型号
     * 
     * 实现说明：通过 Build.MODEL 获取设备型号，并去除空白字符
     * 
     * @return 设备型号
     */
    private fun getDeviceModel(): String {
        // Removes every whitespace character, so "Model 12 Pro" becomes "Model12Pro"; a null MODEL
        // yields an empty string.
        return Build.MODEL?.trim()?.replace("\\s*".toRegex(), "") ?: ""
    }

}
