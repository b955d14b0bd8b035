/*
 * Request to create a subscription order; productId and price are required, and price is a String.
 */
package com.ixvatia.core_third.pay.subscribe.data

data class SubscribeCreateOrderReq(
    val productId: Int,
    val price: String,
    val isSubscription: Boolean = true,
    val productNature: Int = 2,
    val productType: Int = 3
)
