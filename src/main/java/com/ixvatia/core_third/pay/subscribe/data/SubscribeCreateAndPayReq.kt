/*
 * Request to create and pay for a subscription; businessOrderId and extData have no defaults.
 */
package com.ixvatia.core_third.pay.subscribe.data

data class SubscribeCreateAndPayReq(
    val businessOrderId: String,
    val extData: Map<String, String>,
    val paymentMethod: Int = 1,
    val appName: String = "example-subscription-app",
    val appId: Int = 17
)
