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
            START_PAY("pay_start", "start_pay"),
            PAY_WECHAT_PREPARE_REQUEST("pay_wechat_prepare_request", "wechat_prepare_request"),
            PAY_WECHAT_PREPARE_RESPONSE("pay_wechat_prepare_response", "wechat_prepare_response"),
            PAY_WECHAT_DOPAY_REQUEST("pay_wechat_dopay_request", "wechat_dopay_request"),
            PAY_WECHAT_DOPAY_RESPONSE("pay_wechat_dopay_response", "wechat_dopay_response"),
            PAY_WECHAT_CHECK_RESULT_REQUEST("pay_wechat_check_result_request", "wechat_check_result_request"),
            PAY_WECHAT_CHECK_RESULT_RESPONSE("pay_wechat_check_result_response", "wechat_check_result_response"),
            PAY_COMPLETE("pay_complete", "complete");

            // Callers name the state name in two ways.
            val stateDesc: String get() = eventName
        }
    }
}
