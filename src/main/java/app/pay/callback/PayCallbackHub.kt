/*
 * Holds three optional PayCallbacks sets, one each for order creation, third-party payment and
 * order status checks, and sends events to them. Subclasses supply onPayResult. Callers first
 * install handlers with the set methods, then fire the notify methods. Each notify method looks up
 * the matching handler and runs it through invokeSafely. It returns null when the set or handler
 * is missing, or when the handler throws.
 */
package app.pay.callback

// 定义支付回调类，负责处理支付相关的回调逻辑
abstract class PayCallbackHub {
    // 各种支付操作的回调对象
    var createOrderCallbacks: PayCallbacks? = null
    var thirdPayCallbacks: PayCallbacks? = null
    var orderStatusCallbacks: PayCallbacks? = null

    // 抽象方法，用于处理支付结果
    abstract fun onPayResult(isSuccess: Boolean, orderId: String?, errCode: Int?)

    // 设置创建订单的回调
    fun setCreateOrderCallbacks(block: PayCallbacks.() -> Unit) {
        // Each call builds a new PayCallbacks, so it replaces the handlers from any earlier call
        // for this step instead of merging with them.
        val callbacks = PayCallbacks().apply(block)
        // The field is assigned only after the block has run, so it never holds a partly
        // configured set.
        this.createOrderCallbacks = callbacks
    }

    // 设置第三方支付的回调
    fun setThirdPayCallbacks(block: PayCallbacks.() -> Unit) {
        // Works the same way as the create-order setter, but for the third-party step.
        val callbacks = PayCallbacks().apply(block)
        this.thirdPayCallbacks = callbacks
    }

    // 设置订单状态检查的回调
    fun setOrderStatusCallbacks(block: PayCallbacks.() -> Unit) {
        val callbacks = PayCallbacks().apply(block)
        this.orderStatusCallbacks = callbacks
    }

    // 空实现，不做任何处理
    fun logMessage(msg: String) {
    }

    // 安全地调用函数，防止异常
    inline fun <T : Any, R : Any?> T.invokeSafely(function: (T) -> R?) = runCatching {
        // runCatching catches any Throwable from the function and getOrNull turns it into null.
        // Because handlers return Unit, a non-null result from a notify method means the handler
        // ran to the end.
        function(this)
    }.getOrNull()

    // 通知创建订单成功
    fun notifyCreateOrderSuccess(): Unit? =
        createOrderCallbacks?.successHandler?.invokeSafely { handler ->
            handler()
        }

    // 通知创建订单数据
    fun notifyCreateOrderData(json: String): Unit? =
        createOrderCallbacks?.dataHandler?.invokeSafely { handler ->
            handler(json)
        }

    // 通知创建订单失败
    fun notifyCreateOrderFailed(
        errCode: Int,
        errProductId: String?,
        errMessage: Throwable?,
        validationResult: Pair<Int, String>? = null
    ): Unit? =
        createOrderCallbacks?.failureHandler?.invokeSafely { function ->
            function(errCode, errProductId, errMessage, validationResult)
        }

    // 通知第三方支付成功
    fun notifyThirdPaySuccess(): Unit? =
        thirdPayCallbacks?.successHandler?.invokeSafely { handler ->
            handler()
        }

    // 通知第三方支付数据
    fun notifyThirdPayData(json: String): Unit? =
        thirdPayCallbacks?.dataHandler?.invokeSafely { handler ->
            handler(json)
        }

    // 通知第三方支付失败
    fun notifyThirdPayFailed(
        errCode: Int,
        errProductId: String?,
        errMessage: Throwable?,
        validationResult: Pair<Int, String>? = null
    ): Unit? =
        thirdPayCallbacks?.failureHandler?.invokeSafely { function ->
            function(errCode, errProductId, errMessage, validationResult)
        }

    // 通知检查订单状态成功
    fun notifyOrderStatusSuccess(): Unit? =
        orderStatusCallbacks?.successHandler?.invokeSafely { handler ->
            handler()
        }

    // 通知检查订单状态数据
    fun notifyOrderStatusData(json: String): Unit? =
        orderStatusCallbacks?.dataHandler?.invokeSafely { handler ->
            handler(json)
        }

    // 通知检查订单状态失败
    fun notifyOrderStatusFailed(
        errCode: Int,
        errProductId: String?,
        errMessage: Throwable?,
        validationResult: Pair<Int, String>? = null
    ): Unit? =
        orderStatusCallbacks?.failureHandler?.invokeSafely { function ->
            function(errCode, errProductId, errMessage, validationResult)
        }
}
