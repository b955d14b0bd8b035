package app.pay.callback

/**
 * The end of a payment through a pay platform: success, the message for the result, its code
 * (0 on success, see PayErrorMessages) and the business order id when one was made.
 */
abstract class PayCallback {
    abstract fun onResult(success: Boolean, message: String?, errorCode: Int?, orderId: String?)
}
