/*
 * Bridge handler that creates an order for the given orderId through the pay service found by
 * PayServiceLocator, inside a coroutine from getScope(). It checks the host activity, then the
 * orderId, then shows the loading dialog and looks up the service. It hands createOrder a callback
 * that dismisses the dialog and turns the pay result into onSuccess with an empty map or onFailure
 * with an ErrorCodeException.
 */
package com.ixvatia.wy.coins.rn.action.business

import androidx.activity.ComponentActivity
import app.download.ErrorCodeException
import app.pay.callback.PayCallbackHub
import app.pay.callback.PayServiceLocator
import app.response.PayErrorLogger
import app.ui.loading.LoadingDialogManager
import bridge2.ActivityHost
import bridge2.BridgeHandler
import kotlinx.coroutines.launch

/**
 * 创建订单Action
 */
class CreateOrderAction : BridgeHandler {

    override fun execute(
        params: Map<String, Any?>?,
        tag: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActivityHost,
    ) {
        getScope().launch {
            // The host must be a ComponentActivity; a null activity or any other type fails with
            // code -1 before any UI is shown.
            val activity = actionModel.activity as? ComponentActivity
            if (activity == null) {
                onFailure?.invoke(ErrorCodeException(-1, "activity is null"))
                return@launch
            }
            val orderId = params?.get("orderId") as? String
            // A missing key, a non-String value and an empty string are all reported as -2.
            if (orderId.isNullOrEmpty()) {
                onFailure?.invoke(ErrorCodeException(-2, "orderId is null"))
                return@launch
            }

            LoadingDialogManager.show()
            val payService = PayServiceLocator.getPayService()
            // The dialog is already visible at this point, so this branch dismisses it before
            // reporting -2.
            if (payService == null) {
                LoadingDialogManager.dismiss()
                onFailure?.invoke(ErrorCodeException(-2, "payService is null"))
                return@launch
            }
            // Only orderId is forwarded to createOrder; no other entries of params are passed on.
            val orderParams = mapOf("orderId" to orderId)

            val payCallback = object : PayCallbackHub() {
                override fun onPayResult(success: Boolean, message: String?, code: Int?) {
                    LoadingDialogManager.dismiss()
                    if (success) {
                        onSuccess?.invoke(emptyMap<String, Any>())
                    } else {
                        // A null code falls back to -2, and a null message falls back to the fixed
                        // failure text.
                        onFailure?.invoke(ErrorCodeException(code ?: -2, message ?: "支付失败"))
                    }
                }
            }.apply {
                setCreateOrderCallbacks {
                    // This handler only logs the first and second parts of toastMessage when it is
                    // non-null; errorCode, errorMessage and throwable are not used here.
                    assignFailureHandler { errorCode, errorMessage, throwable, toastMessage ->
                        if (toastMessage != null) {
                            PayErrorLogger.log(toastMessage.first, toastMessage.second)
                        }
                    }
                }
            }

            payService.createOrder(activity, orderParams, payCallback)
        }
    }
}
