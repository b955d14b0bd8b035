package tracking

/**
 * The states that the app's trace sessions record, by session.
 */
object TraceEvents {

    object Pay {
        /**
         * The states of the pay trace session ("com.ixvatia.wenxiaobai.pay"): the state id and
         * the state name that the session records.
         */
        enum class PayEventType(val stateName: String, val eventName: String) {
            PAY_PREPARE("pay_prepare", "prepare"),
        }
    }
}
