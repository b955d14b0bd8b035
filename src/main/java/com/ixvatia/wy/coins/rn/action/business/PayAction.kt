/*
 * Starts a payment for the productId in the bridge message. Inside a coroutine it checks that the
 * host is a ComponentActivity and that the id and a pay service exist, shows a loading dialog and
 * records a pay-prepare trace event. It then calls startPay and relays the outcome. The dialog is
 * shown before the pay service lookup, so both exits after that point dismiss it: the null-service
 * branch and the startPay callback. A missing activity fails with -1, and every other failure uses
 * -2.
 */
package com.ixvatia.wy.coins.rn.action.business

import alltrace.AllTrace
import androidx.activity.ComponentActivity
import bridge2.ActivityHost
import bridge2.BridgeHandler
import app.download.ErrorCodeException
import kotlinx.coroutines.launch
import app.ui.loading.LoadingDialogManager
import app.pay.callback.PayServiceLocator
import tracking.TraceEvents.Pay.PayEventType

internal class PayAction : BridgeHandler {
    override fun execute(
        message: Map<String?, Any?>?,
        allowRepeat: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        scope.launch {
            val activity = actionModel.activity as? ComponentActivity
            if (activity == null) {
                onFailed?.invoke(ErrorCodeException(-1, "activity is null"))
                return@launch
            }
            // The safe cast turns a non-string productId into null, so missing, non-string and
            // empty ids all fail the same way.
            val productId = message?.get("productId") as? String
            if (productId.isNullOrEmpty()) {
                onFailed?.invoke(ErrorCodeException(-2, "productId is null"))
                return@launch
            } else {
                LoadingDialogManager.show()
                val payService = PayServiceLocator.getPayService()
                if (payService == null) {
                    LoadingDialogManager.dismiss()
                    onFailed?.invoke(ErrorCodeException(-2, "payService is null"))
                    return@launch
                }
                // If startSession returns null, the trace event is skipped and the payment still
                // goes ahead. Price and currency are recorded as empty strings.
                AllTrace.startSession("com.ixvatia.wenxiaobai.pay")
                    ?.add(
                        PayEventType.PAY_PREPARE.stateName,
                        PayEventType.PAY_PREPARE.eventName, mapOf(
                            "select_pay_method" to "wechat",
                            "select_product_id" to productId,
                            "select_product_price" to "",
                            "select_product_currency" to ""
                        )
                    )

                // The product id is passed as orderId. When payment fails with a null msg, a fixed
                // failure text is used.
                payService.startPay(
                    activity = activity, orderId = productId
                ) { success: Boolean, msg: String? ->
                    LoadingDialogManager.dismiss()
                    if (success) {
                        onSuccess?.invoke(emptyMap())
                    } else {
                        onFailed?.invoke(ErrorCodeException(-2, msg ?: "支付失败"))
                    }
                }
                return@launch
            }
        }
    }
}
