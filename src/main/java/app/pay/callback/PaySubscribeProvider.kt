package app.pay.callback

/**
 * Makes the subscription of a pay platform ("WECHATPAY", "ALIPAY"); null for a platform it does
 * not know.
 */
interface PaySubscribeProvider {
    fun createSubscribe(payPlatform: String): PaySubscribe?
}
