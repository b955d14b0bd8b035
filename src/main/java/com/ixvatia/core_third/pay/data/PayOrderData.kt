package com.ixvatia.core_third.pay.data

import com.google.gson.annotations.SerializedName

/** user/weChatPay/prepay/app: prepay an order for a product. */
data class PayOrderReq(
    val productId: String,
)

/** The order made, with the app-pay parameters the WeChat SDK takes (PayReq). */
data class PayOrderResp(
    val orderId: String?,
    @SerializedName("appid") val appId: String?,
    @SerializedName("partnerid") val partnerId: String?,
    @SerializedName("prepayid") val prepayId: String?,
    @SerializedName("package") val packageValue: String?,
    @SerializedName("noncestr") val nonceStr: String?,
    val timestamp: String?,
    val sign: String?,
)

/** user/weChatPay/check/order: the state of an order. */
data class CheckOrderReq(
    val orderId: String,
)

/** An order's state: paid only when the backend says so. */
data class OrderQueryResp(
    val orderId: String?,
    val state: String?,
    val tradeState: String?,
    val paid: Boolean?,
) {
    fun isPaid(): Boolean = paid == true
}

/** api/trade/order/order-summary: the state of a trade order. */
data class WxOrderQueryResp(
    val orderId: String?,
    val businessOrderId: String?,
    val state: String?,
    val paid: Boolean?,
) {
    fun isPaid(): Boolean = paid == true
}
