/*
 * Runs two WeChat pay flows over the OpenSDK. startPay prepays through OrderPayApi and reports to
 * a plain callback. createOrder creates and pays through WxPayApi and reports each stage to the
 * hub that WechatPayReporter wraps around the caller's PayCallbackHub. Both check that WeChat is
 * installed, build a PayReq from the backend's answer and hand it to sendToWeChat. On WeChat's
 * success answer, both ask the backend whether the order was paid, and each failure ends in a
 * PayErrorMessages code.
 */
package com.ixvatia.core_third.pay.weixin

import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.pay.api.OrderPayApi
import app.pay.api.WxPayApi
import app.pay.callback.PayCallbackHub
import app.pay.callback.PayErrorMessages
import app.pay.callback.PayService2
import app.response.ServiceLocator
import com.blankj.utilcode.util.GsonUtils
import com.ixvatia.core_third.pay.WechatPayReporter
import com.ixvatia.core_third.pay.data.CheckOrderReq
import com.ixvatia.core_third.pay.data.PayOrderReq
import com.ixvatia.core_third.pay.data.WxPayOrderReq
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import xn.b_2

/**
 * One-off WeChat payments. The order is made by the backend, paid in WeChat through the OpenSDK
 * (its answer arrives on "wechat_pay_event" from WXPayEntryActivity), and counts as paid only
 * when the backend's order state then says so.
 */
class WeiXinPayImpl : PayService2 {

    /**
     * Used for createWXAPI and registerApp; the PayReq's own appId comes from the backend's answer
     * instead.
     */
    private val appId = "YOUR_WECHAT_APP_ID"
    /**
     * Both APIs are looked up in ServiceLocator on first use, not when the object is built.
     */
    private val orderPayApi: OrderPayApi by lazy { ServiceLocator.get(OrderPayApi::class.java) }
    private val wxPayApi: WxPayApi by lazy { ServiceLocator.get(WxPayApi::class.java) }

    /** Pays for product [orderId] (its product id): prepay, WeChat, then the order check. */
    override fun startPay(activity: ComponentActivity, orderId: String, callback: (success: Boolean, msg: String?) -> Unit) {
        val api = createApi(activity)
        if (!api.isWXAppInstalled) {
            callback(false, PayErrorMessages.message(7002))
            return
        }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // An exception, a non-Success ApiResult, a body that fails isSuc() or missing data all
            // end as a null order and code 7003.
            val prepay = runCatching { withContext(Dispatchers.IO) { orderPayApi.prepayApp(PayOrderReq(orderId)) } }.getOrNull()
            val order = (prepay as? ApiResult.Success)?.body?.takeIf { it.isSuc() }?.data
            val businessOrderId = order?.orderId
            // The order id is checked as well, because the later checkOrder call needs it; without
            // one the prepay counts as failed.
            if (order == null || businessOrderId.isNullOrEmpty()) {
                callback(false, PayErrorMessages.message(7003))
                return@launch
            }
            val payReq = PayReq().apply {
                appId = order.appId
                partnerId = order.partnerId
                prepayId = order.prepayId
                packageValue = order.packageValue
                nonceStr = order.nonceStr
                timeStamp = order.timestamp
                sign = order.sign
            }
            // onAnswered runs from WeChat's answer, outside this coroutine, so the order check
            // starts a new coroutine on the activity's lifecycleScope.
            sendToWeChat(activity, api, payReq, onFailed = { code -> callback(false, PayErrorMessages.message(code)) }) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    val state = runCatching { withContext(Dispatchers.IO) { orderPayApi.checkOrder(CheckOrderReq(businessOrderId)) } }.getOrNull()
                    // WeChat's success alone does not count: the order is paid only when the
                    // backend's data says isPaid(), and a failed or empty check reports 7008.
                    val paid = (state as? ApiResult.Success)?.body?.data?.isPaid() == true
                    callback(paid, PayErrorMessages.message(if (paid) 0 else 7008))
                }
            }
        }
    }

    /** Pays the order params["orderId"] made before: create-and-pay, WeChat, then the order summary. */
    override fun createOrder(activity: ComponentActivity, params: Map<String, String>, callback: PayCallbackHub) {
        // A missing orderId is not rejected here; it is still sent to createAndPay and used in
        // every report.
        val orderId = params["orderId"].orEmpty()
        WechatPayReporter.preparePay(productId = orderId)
        val hub = WechatPayReporter.create(callback)
        val api = createApi(activity)
        // Each failure is reported twice with the same code: through the stage's notify call for
        // the reporter and through onPayResult for the caller.
        if (!api.isWXAppInstalled) {
            hub.notifyCreateOrderFailed(7002, orderId, null)
            hub.onPayResult(false, PayErrorMessages.message(7002), 7002)
            return
        }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            hub.notifyCreateOrderSuccess()
            val created = runCatching { withContext(Dispatchers.IO) { wxPayApi.createAndPay(WxPayOrderReq(orderId)) } }
            // created keeps the runCatching result so that a thrown exception reaches
            // notifyCreateOrderFailed; when the call returned but failed, exceptionOrNull() is
            // null.
            val resp = (created.getOrNull() as? ApiResult.Success)?.body?.takeIf { it.isSuc() }?.data
            if (resp == null || !resp.isValid()) {
                hub.notifyCreateOrderFailed(7004, orderId, created.exceptionOrNull())
                hub.onPayResult(false, PayErrorMessages.message(7004), 7004)
                return@launch
            }
            hub.notifyCreateOrderData(GsonUtils.toJson(resp))
            // If payData is null or can't be parsed, the parsed object is null and every PayReq
            // field stays null, so sendToWeChat fails with 7006. A key that is absent from the
            // payload gives an empty optString, which that check also rejects.
            val payData = runCatching { JSONObject(resp.payData ?: "") }.getOrNull()
            val payReq = PayReq().apply {
                appId = payData?.optString("appid")
                partnerId = payData?.optString("partnerid")
                prepayId = payData?.optString("prepayid")
                packageValue = payData?.optString("package")
                nonceStr = payData?.optString("noncestr")
                timeStamp = payData?.optString("timestamp")
                sign = payData?.optString("sign")
            }
            hub.notifyThirdPaySuccess()
            // The answer code WeChat sends on success is recorded as errCode in the third-pay data
            // before the order summary is queried.
            sendToWeChat(activity, api, payReq, onFailed = { code ->
                hub.notifyThirdPayFailed(code, orderId, null)
                hub.onPayResult(false, PayErrorMessages.message(code), code)
            }) { code ->
                hub.notifyThirdPayData(JSONObject().put("errCode", code).toString())
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    hub.notifyOrderStatusSuccess()
                    val state = runCatching { withContext(Dispatchers.IO) { wxPayApi.queryOrder(orderId) } }
                    val summary = (state.getOrNull() as? ApiResult.Success)?.body?.data
                    if (summary == null) {
                        hub.notifyOrderStatusFailed(7008, orderId, state.exceptionOrNull())
                        hub.onPayResult(false, PayErrorMessages.message(7008), 7008)
                        return@launch
                    }
                    hub.notifyOrderStatusData(GsonUtils.toJson(summary))
                    val paid = summary.isPaid()
                    // When paid, the message is null and the code 0; otherwise the code is 7008,
                    // the same as for a failed query.
                    hub.onPayResult(paid, if (paid) null else PayErrorMessages.message(7008), if (paid) 0 else 7008)
                }
            }
        }
    }

    /**
     * checkSignature is true, and the app is registered with appId on every call, because each pay
     * builds its own IWXAPI.
     */
    private fun createApi(activity: ComponentActivity): IWXAPI =
        WXAPIFactory.createWXAPI(activity, appId, true).also { it.registerApp(appId) }

    /**
     * Sends the pay request to WeChat; [onAnswered] gets WeChat's success answer, [onFailed] a
     * pay result code: 7006 for parameters WeChat would refuse, 7005 when it can't be opened,
     * 7001 when the user cancels, 7009 for any other WeChat error.
     */
    private fun sendToWeChat(
        activity: ComponentActivity,
        api: IWXAPI,
        payReq: PayReq,
        onFailed: (Int) -> Unit,
        onAnswered: (Int) -> Unit,
    ) {
        // All seven fields must be non-empty. The check runs before anything is sent, so bad
        // parameters fail without opening WeChat.
        if (payReq.appId.isNullOrEmpty() || payReq.partnerId.isNullOrEmpty() || payReq.prepayId.isNullOrEmpty() ||
            payReq.packageValue.isNullOrEmpty() || payReq.nonceStr.isNullOrEmpty() ||
            payReq.timeStamp.isNullOrEmpty() || payReq.sign.isNullOrEmpty()
        ) {
            Timber.d("WeiXinPayImpl>>pay params missing: ${GsonUtils.toJson(payReq)}")
            onFailed(7006)
            return
        }
        val channel = b_2.d("wechat_pay_event", Int::class.java)
        val observer = object : Observer<Int> {
            override fun onChanged(value: Int) {
                channel.f(this)
                when (value) {
                    // The raw ERR_OK code is passed on unchanged; createOrder records it as
                    // errCode.
                    BaseResp.ErrCode.ERR_OK -> onAnswered(value)
                    BaseResp.ErrCode.ERR_USER_CANCEL -> onFailed(7001)
                    else -> onFailed(7009)
                }
            }
        }
        channel.e(observer)
        // A false from sendReq means the request never reached WeChat.
        if (!api.sendReq(payReq)) {
            channel.f(observer)
            onFailed(7005)
        }
    }
}
