package payment

import app.pay.callback.PayService2

/**
 * The service key under which the pay module provides its pay service.
 */
interface PayServiceFactory {
    fun createPayService(): PayService2?
}
