package app.pay.callback

import androidx.activity.ComponentActivity

/**
 * One-off payments: pay for a product (startPay), or pay an order made before (createOrder).
 */
interface PayService2 {
    fun startPay(activity: ComponentActivity, orderId: String, callback: (success: Boolean, msg: String?) -> Unit)

    fun createOrder(activity: ComponentActivity, params: Map<String, String>, callback: PayCallbackHub)
}
