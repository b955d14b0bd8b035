package app.pay.callback

import com.didi.drouter.api.DRouter
import payment.PayServiceFactory

/**
 * Finds the pay service (PayServiceFactory, provided by core_third/pay); null when none is
 * registered.
 */
object PayServiceLocator {
    fun getPayService(): PayService2? = try {
        DRouter.build(PayServiceFactory::class.java).getService()?.createPayService()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
