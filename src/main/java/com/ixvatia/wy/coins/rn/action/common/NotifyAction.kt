/*
 * Forwards a key and value pair from a bridge request to b_2.c(key).g(value) on the main
 * dispatcher, then reports success with an empty map or failure with code -2.
 */
package com.ixvatia.wy.coins.rn.action.common

import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import xn.b_2

class NotifyAction : BridgeHandler {
    override fun execute(
        message: Map<String, Any?>?,
        ef: Boolean,
        success: ((Map<String, Any>?) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        Timber.tag("RNAction").d("NotifyAction:>>message:$message")
        scope.launch(Dispatchers.Main) {
            try {
                val key = message?.get("key") as? String
                val value = message?.get("value")
                // Blank, empty or non-string keys fail before any call; value may be null and is
                // passed on unchanged.
                if (key.isNullOrBlank()) {
                    failed?.invoke(ErrorCodeException(-2, "key is empty"))
                    return@launch
                }
                b_2.c(key).g(value)
                success?.invoke(emptyMap())
            } catch (e: Exception) {
                failed?.invoke(
                    ErrorCodeException(
                        -2,
                        e.message ?: "notify error"
                    )
                )
            }
        }
    }
}
