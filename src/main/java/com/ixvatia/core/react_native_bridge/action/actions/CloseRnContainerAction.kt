/*
 * Closes the hosting container for a bridge call and replies with an empty success map, or reports
 * error code -2 if dismissing throws.
 */
package com.ixvatia.core.react_native_bridge.action.actions

import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler

class CloseRnContainerAction : BridgeHandler {

    override fun execute(
        message: Map<String, Any>?,
        respond: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        serializerOnError: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        try {
            actionModel.dismiss()
            success?.invoke(emptyMap())
        } catch (e: Throwable) {
            e.printStackTrace()
            // The error text keeps the caught exception's message after a fixed prefix.
            serializerOnError?.invoke(ErrorCodeException(-2, "CloseRnContainer:${e.message}"))
        }
    }
}
