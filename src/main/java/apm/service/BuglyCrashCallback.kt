package apm.service

import com.tencent.bugly.crashreport.CrashReport

import app.config.AnalyticsReporter
import com.ixvatia.login.manager.LoginManager

/**
 * Bugly 崩溃回调实现
 */
class BuglyCrashCallback : CrashReport.CrashHandleCallback() {
    
    /**
     * 崩溃处理开始时的回调
     * @param crashType 崩溃类型
     * @param errorType 错误类型
     * @param message 错误信息
     * @param stackTrace 堆栈信息
     * @return 返回需要记录的额外信息
     */
    override fun onCrashHandleStart(
        crashType: Int,
        errorType: String?,
        message: String?,
        stackTrace: String?
    ): Map<String, String> {

        // LinkedHashMap keeps deviceId ahead of userId in the extra data. A missing device ID is
        // sent as an empty string.
        return LinkedHashMap<String, String>().apply {
            put("deviceId", AnalyticsReporter.instance.deviceId ?: "")
            put("userId", LoginManager.getUserId())
        }
    }
}
