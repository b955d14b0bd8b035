/*
 * Payment order response with all fields nullable; isValid is false when payData is null or empty.
 */
package com.ixvatia.core_third.pay.data

data class WxPayOrderResp(
    val paymentOrderId: String?,
    val businessOrderId: String?,
    val expiredTime: String?,
    val state: String?,
    val payData: String?,
    val payDataType: String?
) {
    fun isValid(): Boolean {
        return !payData.isNullOrEmpty()
    }
}
