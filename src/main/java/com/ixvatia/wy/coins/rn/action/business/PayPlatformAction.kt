/*
 * Bridge handler that starts a payment on a platform chosen by the payPlatform parameter and
 * looked up in PayPlatformRegistry. The checks run in order: activity type (-1), presence of
 * params and payPlatform (7101), then the registry lookup (7100). Each failed check stops before
 * the loading dialog appears. The whole params map goes to the platform's startPay, along with a
 * callback that dismisses the dialog and reports either the orderId or an error code.
 */
package com.ixvatia.wy.coins.rn.action.business

import androidx.activity.ComponentActivity
import app.download.ErrorCodeException
import app.pay.callback.PayCallback
import app.pay.callback.PayErrorMessages
import app.pay.callback.PayPlatformRegistry
import app.ui.loading.LoadingDialogManager
import bridge2.ActivityHost
import bridge2.BridgeHandler
import kotlinx.coroutines.launch

class PayPlatformAction : BridgeHandler {

    override fun execute(
        params: Map<String, Any?>?,
        tag: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActivityHost,
    ) {
        getScope().launch {
            val activity = actionModel.activity as? ComponentActivity
            if (activity == null) {
                onFailure?.invoke(ErrorCodeException(-1, "activity is null"))
                return@launch
            }
            // A null map and a missing or empty payPlatform both produce 7101.
            if (params == null) {
                onFailure?.invoke(buildError(7101))
                return@launch
            }
            val payPlatform = params["payPlatform"] as? String
            if (payPlatform.isNullOrEmpty()) {
                onFailure?.invoke(buildError(7101))
                return@launch
            }
            val platform = PayPlatformRegistry.findPlatform(payPlatform)
            if (platform == null) {
                onFailure?.invoke(buildError(7100))
                return@launch
            }

            LoadingDialogManager.show()
            val callback = object : PayCallback() {
                override fun onResult(
                    success: Boolean,
                    message: String?,
                    errorCode: Int?,
                    orderId: String?,
                ) {
                    LoadingDialogManager.dismiss()
                    if (success) {
                        // A null orderId is sent as an empty string, so the result map always
                        // holds the key.
                        onSuccess?.invoke(mapOf("orderId" to (orderId ?: "")))
                    } else {
                        // A null error code becomes 7000, and a null message falls back to the
                        // text PayErrorMessages gives for that code.
                        val code = errorCode ?: 7000
                        onFailure?.invoke(ErrorCodeException(code, message ?: PayErrorMessages.message(code)))
                    }
                }
            }

            platform.startPay(activity, params, callback)
        }
    }

    /**
     * Pairs a code with its text from PayErrorMessages; it is used for the validation failures
     * that happen before any payment starts.
     */
    private fun buildError(code: Int): ErrorCodeException {
        return ErrorCodeException(code, PayErrorMessages.message(code))
    }
}
