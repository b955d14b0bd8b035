/*
 * Reports subscription payment steps (order creation, contract signing and the final result) as
 * analytics events through AnalyticsReporter.reportEvent. Each method writes all its keys on every
 * call: nullable arguments become an empty string, or 0 for an absent error code, so payloads
 * always have the same shape.
 */
package app.tracking.payment

import app.config.AnalyticsReporter
import org.json.JSONObject

object PaymentTracker {

    /**
     * costTime defaults to 0, so a caller that omits it reports 0 rather than leaving the key out.
     */
    fun reportCreateOrder(
        businessOrderId: String,
        payPlatform: String,
        isSuccess: Boolean,
        costTime: Long = 0L,
        paymentOrderId: String? = null,
        errorCode: Int? = null,
        errorMsg: String? = null
    ) {
        AnalyticsReporter.reportEvent(
            "subscribe_create_order", JSONObject().apply {
                put("businessOrderId", businessOrderId)
                put("payPlatform", payPlatform)
                put("isSuccess", isSuccess)
                put("costTime", costTime)
                put("paymentOrderId", paymentOrderId ?: "")
                // A null errorCode is sent as 0, the same value as an explicit 0.
                put("errorCode", errorCode ?: 0)
                put("errorMessage", errorMsg ?: "")
            })
    }

    /**
     * This uses the same payload layout as reportCreateOrder and differs only in the event name.
     */
    fun reportSignContract(
        businessOrderId: String,
        payPlatform: String,
        isSuccess: Boolean,
        costTime: Long = 0L,
        paymentOrderId: String? = null,
        errorCode: Int? = null,
        errorMsg: String? = null
    ) {
        AnalyticsReporter.reportEvent(
            "subscribe_sign_contract", JSONObject().apply {
                put("businessOrderId", businessOrderId)
                put("payPlatform", payPlatform)
                put("isSuccess", isSuccess)
                put("costTime", costTime)
                put("paymentOrderId", paymentOrderId ?: "")
                put("errorCode", errorCode ?: 0)
                put("errorMessage", errorMsg ?: "")
            })
    }

    fun reportSubscribeResult(
        productId: String,
        payPlatform: String,
        resultCode: Int,
        resultMsg: String? = null,
        paymentUserId: String? = null,
        paymentOrderId: String? = null,
    ) {
        AnalyticsReporter.reportEvent(
            "subscribe_result", JSONObject().apply {
                put("productId", productId)
                put("payPlatform", payPlatform)
                // resultCode is sent as a number under code, unlike the string codes used by the
                // login events.
                put("code", resultCode)
                put("errorMessage", resultMsg ?: "")
                put("businessOrderId", paymentUserId ?: "")
                put("paymentOrderId", paymentOrderId ?: "")
            })
    }

}
