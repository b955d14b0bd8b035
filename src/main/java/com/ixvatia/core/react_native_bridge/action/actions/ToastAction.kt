/*
 * Forwards a toast request to the activity host by copying the params, tagging them with type
 * "toast" and passing them to sendResult on the main dispatcher, then calling success with an
 * empty map. Null params or a synchronous exception go to error as code -2.
 */
package com.ixvatia.core.react_native_bridge.action.actions

import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ToastAction : BridgeHandler {
    override fun execute(
        params: Map<String, Any>?,
        needCached: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        error: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        "message 111--> $params".apply {
            if (isNotBlank()) {
                Timber.d(this)
            }
        }
        // With null params the call ends here and success is never invoked.
        if (params == null) {
            error?.invoke(
                ErrorCodeException(-2, "PageAdapter.Toast.CustomError")
            )
            return
        }
        try {
            "message --> $params".apply {
                if (isNotBlank()) {
                    Timber.d(this)
                }
            }
            // Copying leaves the caller's map unchanged, and any "type" key in params is
            // overwritten.
            val map: MutableMap<String, Any> = HashMap()
            map.putAll(params)
            map["type"] = "toast"
            // success runs only after sendResult returns, both on the main thread.
            scope.launch(Dispatchers.Main) {
                actionModel.sendResult(map)
                success?.invoke(emptyMap())
            }
        } catch (e: Exception) {
            // A null e.message yields the text "exception.null".
            error?.invoke(
                ErrorCodeException(
                    -2,
                    "exception.${e.message}"
                )
            )
        }
    }
}
