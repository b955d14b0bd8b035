/*
 * Subscription create-and-pay response, with every field nullable.
 */
package com.ixvatia.core_third.pay.subscribe.data

//for subscribe flow pay data resp
data class SubscribeCreateAndPayResp(
    val state: String?,
    val paymentOrderId: String?,
    val businessOrderId: String?,
    val payDataType: String?,
    val payData: String?
){
    /**
     * Only payData is checked, so a response with null state or order ids still counts as valid.
     */
    fun isValid(): Boolean {
        return !payData.isNullOrEmpty()
    }
}
