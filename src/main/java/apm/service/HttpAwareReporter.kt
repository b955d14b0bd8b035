/*
 * Redeclares the ApmBridge members for the device id, HTTP client, user field, enable, debug and
 * page-load calls without bodies, so every implementer must supply them itself. The nested
 * defaults object holds plain functions an implementer can call with itself as the reporter. The
 * client and tag lookups return null, and the setters and clear-state have empty bodies. Device
 * binding forwards to ApmBridge's own default.
 */
package apm.service

import android.content.Context
import okhttp3.OkHttpClient

/**
 * 扩展 [ApmBridge] 的 Reporter 接口，默认实现见 [HttpAwareReporterDefaults]。
 */
interface HttpAwareReporter : ApmBridge {

    /**
     * These are ordinary functions, not interface default bodies, so an override has to call the
     * fallback it wants explicitly.
     */
    object HttpAwareReporterDefaults{
        /** 返回默认客户端 */
        fun defaultClient(
            reporter: HttpAwareReporter,
            build: OkHttpClient.Builder
        ): OkHttpClient? = null

        /** 返回默认报告标签 */
        fun defaultAppTag(
            reporter: HttpAwareReporter,
            context: Context
        ): String? = null

        /** 默认用户字段写入 */
        fun defaultSetUserField(
            reporter: HttpAwareReporter,
            key: String,
            value: String,
            overwrite: Boolean
        ) {}

        /** 默认启用状态切换 */
        fun defaultSetEnabled(
            reporter: HttpAwareReporter,
            isEnabled: Boolean
        ) {}

        /** 默认 Debug 模式切换 */
        fun defaultSetDebugMode(
            reporter: HttpAwareReporter,
            isDebug: Boolean
        ) {}

        /** 默认清理入口 */
        fun defaultClearState(reporter: HttpAwareReporter) {}

        /** 默认设备绑定逻辑 */
        fun defaultBindDeviceId(
            reporter: HttpAwareReporter,
            context: Context,
            did: String
        ) = ApmBridge.ApmBridgeDefaults.setDeviceIdDefault(reporter, context, did)
    }

    /**
     * Being redeclared without a body, this stays abstract for implementers whatever ApmBridge
     * declares.
     */
    override fun getDid(app: Context): String?

    /**
     * 用给定的 builder 构建 [OkHttpClient]。
     */
    override fun buildHttpClient(build: OkHttpClient.Builder): OkHttpClient?

    /**
     * 设置用户字段。
     */
    override fun setUserField(
        key: String,
        value: String,
        isLazy: Boolean
    )

    /**
     * 切换启用状态。
     */
    override fun markEnabled(canPublish: Boolean)

    /**
     * 切换 Debug 模式。
     */
    override fun setDebug(isDebug: Boolean)

    override fun enablePageLoad()
}
