/*
 * A reporter contract on top of ApmBridgeExt that redeclares getDid and the user-field, enable,
 * debug, HTTP-client and page-load members as abstract, so each implementer must supply them.
 * SentryReporter implements it and forwards most of these members to the nested defaults, passing
 * itself as the reporter argument.
 */
package apm.service

import android.content.Context
import okhttp3.OkHttpClient

/**
 * 扩展 [ApmBridge] 的 Reporter 接口，默认实现见 [ReporterContractDefaults]。
 */
interface ReporterContract : ApmBridgeExt {
    /**
     * Apart from defaultBindDeviceId, which forwards to ApmBridge's default, each function here
     * returns null or has an empty body, so a member that delegates here has no effect.
     */
    object ReporterContractDefaults{
        /** 默认 HTTP 客户端实现 */
        fun defaultClient(
            reporter: ReporterContract,
            build: OkHttpClient.Builder
        ): OkHttpClient? = null

        /** 默认应用标签 */
        fun defaultAppTag(
            reporter: ReporterContract,
            context: Context
        ): String? = null

        /** 默认用户字段写入 */
        fun defaultSetUserField(
            reporter: ReporterContract,
            key: String,
            value: String,
            overwrite: Boolean
        ) {}

        /** 默认启用状态切换 */
        fun defaultSetEnabled(
            reporter: ReporterContract,
            isEnabled: Boolean
        ) {}

        /** 默认 Debug 模式切换 */
        fun defaultSetDebugMode(
            reporter: ReporterContract,
            isDebug: Boolean
        ) {}

        /** 默认清理状态入口 */
        fun defaultClearState(reporter: ReporterContract) {}

        /** 默认设备绑定逻辑 */
        fun defaultBindDeviceId(
            reporter: ReporterContract,
            context: Context,
            did: String
        ) = ApmBridge.ApmBridgeDefaults.setDeviceIdDefault(reporter, context, did)
    }


    /**
     * Abstract here regardless of any body in the parent interfaces.
     */
    override fun getDid(app: Context): String?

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

    /**
     * 用给定的 builder 构建 [OkHttpClient]。
     */
    override fun buildHttpClient(build: OkHttpClient.Builder): OkHttpClient?

    override fun enablePageLoad()
}
