/*
 * A smaller reporter contract than its siblings: only getDid is redeclared abstract. Its defaults
 * offer a null report tag and device binding forwarded to ApmBridge's default.
 */
package apm.service

import android.content.Context

/**
 * 扩展 [ApmBridge] 的 Reporter 接口，默认实现见 [ReporterDefaults]。
 */
interface ReporterBase : ApmBridge {
    object ReporterDefaults {
        /** 默认设备 ID：返回 null */
        fun defaultReportTag(
            reporter: ReporterBase,
            context: Context
        ): String? = null

        /** 默认设备绑定逻辑 */
        fun bindDeviceId(
            reporter: ReporterBase,
            context: Context,
            did: String
        ) = ApmBridge.ApmBridgeDefaults.setDeviceIdDefault(reporter, context, did)
    }

    /**
     * 获取当前设备/应用标识。
     */
    override fun getDid(app: Context): String?

}
