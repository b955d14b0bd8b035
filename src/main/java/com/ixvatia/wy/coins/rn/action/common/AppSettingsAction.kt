/*
 * Opens this app's system details settings page on a bridge request whose uri is
 * "application_info_entry", reporting through the success or failed callbacks.
 */
package com.ixvatia.wy.coins.rn.action.common

import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.blankj.utilcode.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 跳转到系统应用设置页
 */
class AppSettingsAction : BridgeHandler {
    override fun execute(
        message: Map<String, Any?>?,
        ef: Boolean,
        success: ((Map<String, Any>?) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        // Work runs on the main dispatcher; a missing or non-string uri falls to the -2 branch,
        // and a thrown exception becomes code -1 with its message or a default.
        scope.launch(Dispatchers.Main) {
            try {
                val type = message?.get("uri") as? String
                if (type == "application_info_entry") {
                    AppUtils.launchAppDetailsSettings()
                    success?.invoke(emptyMap())
                } else {
                    failed?.invoke(ErrorCodeException(-2, "uri not support"))
                }
            } catch (e: Exception) {
                failed?.invoke(ErrorCodeException(-1, e.message ?: "open system setting failed"))
            }
        }
    }
}
