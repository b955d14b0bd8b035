/*
 * Launches a coroutine that hands the whole bridge message to the recognize call of the engine
 * supplied by the host activity. The result's first value, a code, and its second value, a
 * message, become either an empty success or a failure.
 */
package com.ixvatia.wy.coins.rn.action.business

import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.wy.coins.utils.asr.AsrEngineProvider
import app.download.ErrorCodeException
import kotlinx.coroutines.launch

internal class EventDispatchAction : BridgeHandler {
    override fun execute(
        message: Map<String?, Any?>?,
        allowRepeat: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        scope.launch {
            val activity = actionModel.activity
            // Hands the message to the activity's engine; a result code of 0 means it was handled
            val recognizeResult = (activity as? AsrEngineProvider)?.getEngine()?.recognize(message)
            // If the activity is not an AsrEngineProvider or supplies no engine, recognizeResult
            // is null. Failure is then reported with code -1 and the default text.
            val resultCode = recognizeResult?.first
            if (resultCode == 0) {
                onSuccess?.invoke(emptyMap())
            } else {
                onFailed?.invoke(
                    ErrorCodeException(
                        recognizeResult?.first ?: -1,
                        recognizeResult?.second ?: "dispatchEvent filed"
                    )
                )
            }
        }
    }
}
