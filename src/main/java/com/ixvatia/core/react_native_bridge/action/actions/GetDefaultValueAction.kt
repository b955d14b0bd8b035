/*
 * Reads a string by "key" for a bridge call. It uses the app-scoped store when "source" equals
 * ActionSource.APP's value and the default store otherwise. The lookup and the success reply run
 * in a coroutine on the main dispatcher, after execute has already returned.
 */
package com.ixvatia.core.react_native_bridge.action.actions

import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.utils.MmkvDefaultStore
import com.ixvatia.utils.MmkvIdStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class GetDefaultValueAction : BridgeHandler {

    override fun execute(
        message: Map<String, Any>?,
        respond: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        serializerOnError: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        Timber.tag("YSRNCore").d("mesasge ---> $message")

        val key = message?.get("key") as? String
        if (key == null) {
            serializerOnError?.invoke(MissingKeyException())
            return
        }

        // A missing or non-string source falls back to ActionSource.USER, which does not match
        // APP's value and so selects the default store.
        val source = message?.get("source") as? String ?: ActionSource.USER

        getScope().launch(Dispatchers.Main) {
            val value = when (source) {
                ActionSource.APP.value -> MmkvIdStore.getInstance().getString(key)
                else -> MmkvDefaultStore.getInstance().getString(key)
            }

            // A missing value is returned as an empty string, so callers cannot tell it apart from
            // a stored empty string.
            success?.invoke(mapOf("value" to value.orEmpty()))
        }
    }

    class MissingKeyException : ErrorCodeException(
        -2,
        "PageAdapter.GetDefaultValue.CustomError"
    )
}
