/*
 * Forwards a loading-indicator request to the host. The bridge message is copied, tagged with type
 * "loading" and passed to sendResult on the main dispatcher, followed by an empty success reply. A
 * null message is rejected with error code -2.
 */
package com.ixvatia.core.react_native_bridge.action.actions

import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ShowLoadingToastAction : BridgeHandler {

    override fun execute(
        message: Map<String, Any>?,
        respond: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        serializerOnError: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        if (message == null) {
            serializerOnError?.invoke(
                ErrorCodeException(
                    -2,
                    "PageAdapter.ShowLoadingToast.CustomError"
                )
            )
            return
        }
        try {
            val result = "message --> $message".takeIf { it.isNotBlank() }
            result?.let { Timber.d(it) }
            val hashMapOf = HashMap<String, Any>().apply {
                putAll(message)
                // Placed after putAll, so it replaces any "type" the caller sent.
                put("type", "loading")
            }
            getScope().launch(Dispatchers.Main) {
                actionModel.sendResult(hashMapOf)
                success?.invoke(emptyMap())
            }
        } catch (e: Exception) {
            // Only failures while building the payload reach here, because launch returns before
            // sendResult runs.
            serializerOnError?.invoke(ErrorCodeException(-2, "exception.${e.message}"))
        }
    }

}
