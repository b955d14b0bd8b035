/*
 * Payment order request where only businessOrderId has no default.
 */
package com.ixvatia.core_third.pay.data

data class WxPayOrderReq(
    val businessOrderId: String,
    val paymentMethod: Int = 1,
    val appId: Int = 11,
    val appName: String = "example-app"
)
