/*
 * Looks up the PaySubscribeProvider through DRouter and asks it to create a PaySubscribe for a
 * platform name.
 */
package app.pay.callback

import com.didi.drouter.api.DRouter as ServiceLocator

// PayPlatformRegistry 是一个单例，用于获取支付服务
object PayPlatformRegistry {

    // 尝试通过指定的支付平台名称获取订阅信息
    fun findPlatform(payPlatform: String): PaySubscribe? {
        // Null if the provider lookup failed; otherwise whatever createSubscribe returns.
        return loadPaymentService()?.createSubscribe(payPlatform)
    }

    // 通过服务定位器获取支付服务提供者，失败时返回 null
    fun loadPaymentService(): PaySubscribeProvider? {
        return try {
            ServiceLocator.build(PaySubscribeProvider::class.java).getService()
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
