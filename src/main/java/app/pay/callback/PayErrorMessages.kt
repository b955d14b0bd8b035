/*
 * Maps the pay result codes to their user-facing texts; any code outside the table reads as a
 * plain payment failure.
 */
package app.pay.callback

/**
 * The texts of the pay result codes the pay flows report.
 */
object PayErrorMessages {
    private val messages = mapOf(
        0 to "Payment succeeded",
        7000 to "Payment failed",
        7001 to "Payment cancelled",
        7002 to "WeChat is not installed",
        7003 to "Could not create the order",
        7004 to "Could not create the payment",
        7005 to "Could not open WeChat",
        7006 to "The payment parameters are invalid",
        7007 to "The page was closed",
        7008 to "The order is not paid",
        7009 to "WeChat reported an error",
        7100 to "This pay platform is not supported",
        7101 to "The payment parameters are missing",
    )

    /**
     * An unknown code such as 1234 gets the 7000 text; getValue cannot throw, because 7000 is in
     * the map.
     */
    fun message(code: Int): String = messages[code] ?: messages.getValue(7000)
}
