/*
 * Returns the remote A/B test value for the test name passed as "key" to the bridge caller. The
 * value is looked up in the config store's A/B test configs and read from that entry's "val"
 * field. The lookup, the logging and the callbacks all run in a coroutine on the main dispatcher.
 */
package com.ixvatia.wy.coins.rn.action.common

import app.config.RemoteConfig
import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.common.extfun.toMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

/**
 * Get AB config switch values
 */
class GetAbConfigAction : BridgeHandler {

    override fun execute(
        params: Map<String?, Any?>?,
        flag: Boolean,
        success: ((Map<String, Any?>?) -> Unit)?,
        failed: ((Throwable?) -> Unit)?,
        actionModel: ActivityHost,
    ) {
        scope.launch(Dispatchers.Main) {
            Timber.tag("RNAction").d("GetAbConfigAction:>>message:${params}")
            try {
                // A missing or non-string "key" becomes "", and that name is still looked up and
                // echoed back.
                val abtestName = params?.get("key") as? String ?: ""
                // Each step is null-safe: a missing store, test entry, non-object entry or "val"
                // leaves config null. For example, {"t":{"val":{"a":1}}} with key "t" gives {a=1},
                // and a "val" of 3 gives 3.
                val config =
                    RemoteConfig.getConfigStore()?.getAllAbTestConfigs()?.opt(abtestName)
                        ?.let { it as? JSONObject }?.opt("val")?.let {
                            if (it is JSONObject) it.toMap() else it
                        }

                Timber.tag("RNAction").d("GetAbConfigAction:>>config:${config}")
                // The result is always a single-entry map keyed by the requested name, and a
                // missing value is sent as "".
                success?.invoke(mapOf(abtestName to (config ?: "")))
            } catch (e: Exception) {
                // The try sits inside the coroutine, so errors from the lookup end here as code
                // -2.
                failed?.invoke(ErrorCodeException(-2, e.message ?: "get ab config error"))
            }
        }
    }
}
