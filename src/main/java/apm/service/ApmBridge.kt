package apm.service

import android.app.Application
import android.content.Context

import okhttp3.OkHttpClient

/**
 * 上报SDK应该实现的最小功能集合
 */
interface ApmBridge {

    /**
     * The interface's default bodies, for implementers that delegate to them explicitly.
     */
    object ApmBridgeDefaults {
        /** The default of [setDeviceId]: nothing is set. */
        fun setDeviceIdDefault(bridge: ApmBridge, context: Context, did: String) {}
    }

    /**
     * 配置接口
     */
    fun startService(app: Application, config: ApmConfig)

    /**
     * 配置接口
     */
    fun initService(app: Application, config: ApmConfig)

    /**
     * 设置设备标识
     */
    fun setDeviceId(context: Context, did: String) {

    }

    /**
     * 返回设备标识
     */
    fun getDid(context: Context): String? = null

    /**
     * 设置日志调试级别
     */
    fun setDebug(debug: Boolean)

    /**
     * 设置用户字段
     */
    fun setUserField(key: String, value: String, isLazy: Boolean) {}

    /**
     * 切换启用状态
     */
    fun markEnabled(canPublish: Boolean) {}

    /**
     * 设置用户标识
     */
    fun setUserId(userId: String?)

    /**
     * 上报打点
     */
    fun reportMetric(key: String, value: Long, duration: Long)

    /**
     * 构建APM服务自带http的OkHttpClient
     */
    fun buildHttpClient(build: OkHttpClient.Builder): OkHttpClient?

    /**
     * 上报SDK内部日志
     */
    fun logMessage(level: Int, tag: String?, message: String)

    /**
     * 结束APM的日志上报队列
     */
    fun flushLog()


    /**
     * ApmServiceImpl sends this as AppAgent.onTrace("onCreate", debug). Implementations of
     * ApmBridgeExt get a no-op by default.
     */
    fun onCreateTrace(debug: Boolean)

    /**
     * 自定义事件打点
     */
    fun onActivityTrace(name: String, phase: String, debug: Boolean)

    /**
     * 启动APM服务的指标上报
     */
    fun enablePageLoad()
}
