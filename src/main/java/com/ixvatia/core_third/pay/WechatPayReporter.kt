/*
 * Wraps a PayCallbackHub so that each create-order, third-pay and order-status callback, and the
 * final pay result, goes to the delegate first and is then logged as a step of a named AllTrace
 * pay session. preparePay opens that session and records the prepare and start steps. Later
 * callbacks look the session up by the same name and append request, response or error events.
 * Every trace call is guarded with ?., so a missing session only skips the event. onPayResult
 * closes the session, ending the trace for one payment.
 */
package com.ixvatia.core_third.pay

import alltrace.AllTrace
import org.json.JSONObject
import app.pay.callback.PayCallbackHub
import tracking.TraceEvents.Pay.PayEventType

class WechatPayReporter(
    private val delegate: PayCallbackHub,
) : PayCallbackHub() {

    /**
     * Must stay equal to the literal used in preparePay. The companion cannot read this instance
     * field, so the name the callbacks look up has to match the one preparePay opens by hand.
     */
    private val wechatSession = "com.ixvatia.wenxiaobai.pay"

    companion object PayFactory {
        fun create(listener: PayCallbackHub) = WechatPayReporter(listener)

        fun preparePay(
            productId: String,
            payMethod: String = "wechat",
            price: String = "",
            currency: String = "",
        ) {
            val h = AllTrace.instance
            // The prepare details go on the session returned by startSession. The start step at
            // the next call is added through a lookup by the same name.
            val x = h.startSession("com.ixvatia.wenxiaobai.pay")
            x?.add(
                PayEventType.PAY_PREPARE.stateName,
                PayEventType.PAY_PREPARE.stateDesc,
                mapOf(
                    "select_pay_method" to payMethod,
                    "select_product_id" to productId,
                    "select_product_price" to price,
                    "select_product_currency" to currency,
                ),
            )
            h.startNamedSession("com.ixvatia.wenxiaobai.pay")
                ?.add(PayEventType.START_PAY.stateName, PayEventType.START_PAY.stateDesc)
        }
    }

    /**
     * The handlers are installed during construction, so the reporter traces from the first
     * callback the hub delivers.
     */
    init {
        registerCallbacks()
    }

    fun registerCallbacks() {
        setCreateOrderCallbacks {
            assignSuccessHandler {
                delegate.notifyCreateOrderSuccess()
                AllTrace.instance.startNamedSession(wechatSession)
                    ?.add(
                        PayEventType.PAY_WECHAT_PREPARE_REQUEST.stateName,
                        PayEventType.PAY_WECHAT_PREPARE_REQUEST.stateDesc,
                    )
            }
            assignDataHandler { dataJson ->
                delegate.notifyCreateOrderData(dataJson)
                // Parsing runs inside runCatching, so malformed JSON drops only the trace event;
                // the delegate was already notified above. Missing keys give empty strings:
                // {"orderId":"A1"} logs order_id A1 and an empty prepay_id.
                runCatching {
                    val rsp = JSONObject(dataJson)
                    AllTrace.instance.startNamedSession(wechatSession)
                        ?.add(
                            PayEventType.PAY_WECHAT_PREPARE_RESPONSE.stateName,
                            PayEventType.PAY_WECHAT_PREPARE_RESPONSE.stateDesc,
                            mapOf(
                                "order_id" to (rsp.optString("orderId") ?: ""),
                                "prepay_id" to (rsp.optString("prepayId") ?: ""),
                            ),
                        )
                }
            }
            // A failure logs the same response step as the data handler, then attaches err and msg
            // through error on whatever add returned. throwable and extra reach only the delegate.
            assignFailureHandler { err, msg, throwable, extra ->
                delegate.notifyCreateOrderFailed(err, msg, throwable, extra)
                AllTrace.instance.startNamedSession(wechatSession)
                    ?.add(
                        PayEventType.PAY_WECHAT_PREPARE_RESPONSE.stateName,
                        PayEventType.PAY_WECHAT_PREPARE_RESPONSE.stateDesc,
                    )
                    ?.error(err, msg)
            }
        }

        setThirdPayCallbacks {
            assignSuccessHandler {
                delegate.notifyThirdPaySuccess()
                AllTrace.instance.startNamedSession(wechatSession)
                    ?.add(
                        PayEventType.PAY_WECHAT_DOPAY_REQUEST.stateName,
                        PayEventType.PAY_WECHAT_DOPAY_REQUEST.stateDesc,
                    )
            }
            // Unlike the create-order data handler, dataJson is not parsed here, so the response
            // step carries no fields.
            assignDataHandler { dataJson ->
                delegate.notifyThirdPayData(dataJson)
                AllTrace.instance.startNamedSession(wechatSession)
                    ?.add(
                        PayEventType.PAY_WECHAT_DOPAY_RESPONSE.stateName,
                        PayEventType.PAY_WECHAT_DOPAY_RESPONSE.stateDesc,
                    )
            }
            assignFailureHandler { err, msg, throwable, extra ->
                delegate.notifyThirdPayFailed(err, msg, throwable, extra)
                AllTrace.instance.startNamedSession(wechatSession)
                    ?.add(
                        PayEventType.PAY_WECHAT_DOPAY_RESPONSE.stateName,
                        PayEventType.PAY_WECHAT_DOPAY_RESPONSE.stateDesc,
                    )
                    ?.error(err, msg)
            }
        }

        setOrderStatusCallbacks {
            assignSuccessHandler {
                delegate.notifyOrderStatusSuccess()
                AllTrace.instance.startNamedSession(wechatSession)
                    ?.add(
                        PayEventType.PAY_WECHAT_CHECK_RESULT_REQUEST.stateName,
                        PayEventType.PAY_WECHAT_CHECK_RESULT_REQUEST.stateDesc,
                    )
            }
            assignDataHandler { dataJson ->
                delegate.notifyOrderStatusData(dataJson)
                // optInt falls back to -1. {"state":2} logs state 2, while {} or a non-numeric
                // state logs -1.
                runCatching {
                    val b = JSONObject(dataJson)
                    AllTrace.instance.startNamedSession(wechatSession)
                        ?.add(
                            PayEventType.PAY_WECHAT_CHECK_RESULT_RESPONSE.stateName,
                            PayEventType.PAY_WECHAT_CHECK_RESULT_RESPONSE.stateDesc,
                            mapOf("state" to b.optInt("state", -1)),
                        )
                }
            }
            // Same pattern as the other failure handlers: the response step is marked with the
            // error code and message. cause and detail are only forwarded.
            assignFailureHandler { e, m, cause, detail ->
                delegate.notifyOrderStatusFailed(e, m, cause, detail)
                AllTrace.instance.startNamedSession(wechatSession)
                    ?.add(
                        PayEventType.PAY_WECHAT_CHECK_RESULT_RESPONSE.stateName,
                        PayEventType.PAY_WECHAT_CHECK_RESULT_RESPONSE.stateDesc,
                    )
                    ?.error(e, m)
            }
        }
    }

    /**
     * The delegate hears the result before the session is touched. Both branches close the
     * session, but only success records PAY_COMPLETE. message and code are never traced.
     */
    override fun onPayResult(success: Boolean, message: String?, code: Int?) {
        delegate.onPayResult(success, message, code)

        if (success) {
            AllTrace.instance.startNamedSession(wechatSession)
                ?.add(PayEventType.PAY_COMPLETE.stateName, PayEventType.PAY_COMPLETE.stateDesc)
                ?.close()
        } else {
            AllTrace.instance.startNamedSession(wechatSession)?.close()
        }
    }
}
