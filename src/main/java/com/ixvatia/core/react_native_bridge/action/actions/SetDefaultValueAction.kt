/*
 * Stores a string under "key" for a bridge call, in the app-scoped store when "source" equals
 * ActionSource.APP's value and in the default store otherwise. The write and the empty success
 * reply run in a coroutine on the main dispatcher. A missing or non-string key or value is
 * rejected with error code -2, and nothing is written.
 */
package com.ixvatia.core.react_native_bridge.action.actions

import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.utils.MmkvDefaultStore
import com.ixvatia.utils.MmkvIdStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetDefaultValueAction : BridgeHandler {

    override fun execute(
        message: Map<String, Any>?,
        respond: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        serializerOnError: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        val key = message?.get("key") as? String
        val value = message?.get("value") as? String
        val source = message?.get("source") as? String ?: ActionSource.USER

        if (key != null && value != null) {
            getScope().launch(Dispatchers.Main) {
                when (source) {
                    ActionSource.APP.value -> MmkvIdStore.getInstance().putString(key, value)
                    else -> MmkvDefaultStore.getInstance().putString(key, value)
                }

                // Sent only after the put call has returned.
                success?.invoke(emptyMap())
            }
        } else {
            serializerOnError?.invoke(
                ErrorCodeException(
                    -2,
                    "PageAdapter.SetDefaultValue.CustomError"
                )
            )
        }
    }
}
