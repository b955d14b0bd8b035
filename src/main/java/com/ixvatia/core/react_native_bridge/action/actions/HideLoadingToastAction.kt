/*
 * Hides the loading toast for the bridge: on the main dispatcher it closes the host passed as
 * actionModel.
 */
package com.ixvatia.core.react_native_bridge.action.actions

import bridge2.ActivityHost
import bridge2.BridgeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HideLoadingToastAction : BridgeHandler {
    override fun execute(
        message: Map<String, Any>?,
        respond: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        serializerOnError: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        getScope().launch(Dispatchers.Main) {
            // Closing comes first, so the page hears success only after the host is closed.
            actionModel.close()
            success?.invoke(emptyMap())
        }
    }
}
