/*
 * Runs one WeChat subscription payment as a chain: check the parameters and whether WeChat is
 * installed, create a subscription order on the server, request payment data for that order, turn
 * its payData JSON into a PayReq and hand it to the WeChat SDK. The result then arrives either
 * through the registered result observer or through the lifecycle observer's delayed success after
 * the activity resumes. The activity, callback, order ids and flags are shared by all steps. Every
 * outcome after the callback is stored goes through finishWithSuccess or finishWithError, and each
 * of them ends with onDestroy resetting the state.
 */
package com.ixvatia.core_third.pay.subscribe.weixin

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixvatia.core_third.pay.subscribe.data.SubscribeCreateAndPayReq
import com.ixvatia.core_third.pay.subscribe.data.SubscribeCreateAndPayResp
import com.ixvatia.core_third.pay.subscribe.data.SubscribeCreateOrderReq
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.http.internal.ApiConfig
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.response.ServiceLocator
import org.json.JSONObject
import app.pay.callback.PayCallback
import app.pay.callback.PayErrorMessages
import app.pay.callback.PaySubscribe
import pay.subscribe.SubscribeApi
import timber.log.Timber
import toast.Toasts
import app.tracking.payment.PaymentTracker
import xn.b_2

class WeiXinSubscribeImpl : PaySubscribe {

    /**
     * The API client is built on first use, with whatever base URL ApiConfig returns at that
     * moment.
     */
    private val subscribeApi: SubscribeApi by lazy {
        ServiceLocator.create(SubscribeApi::class.java, ApiConfig.getBaseUrl())
    }

    private val appId = "YOUR_WECHAT_APP_ID"

    /**
     * Both network calls run through withContext on this dispatcher, while the launching coroutine
     * stays on Main.
     */
    private val scope = Dispatchers.IO

    private var wxApi: IWXAPI? = null

    private var activity: ComponentActivity? = null
    private var callback: PayCallback? = null

    /** 订阅业务订单 id（来自 Step1） */
    private var businessOrderId: String? = null

    /** Step2 创建支付链接的响应（含 paymentOrderId / payData），供支付结果上报使用 */
    private var createResp: SubscribeCreateAndPayResp? = null

    /** 防止结果回调被触发两次（onResp 抢先，兜底跳过） */
    private var resultHandled = false
    
    /** 页面跳转标记：是否已经启动过微信支付 */
    private var sentToWeChat = false
    
    /** 已发起微信支付的产品内部 ID，用于结果上报 */
    private var internalProductId: String? = null
    /** 支付价格 */
    private var price: String? = null

    /**
     * Lazy so that a single Observer instance is created and then reused, which lets removal match
     * the instance that was registered.
     */
    private val resultObserverLazy = lazy {
        Observer<Int> { code ->
            "WeiXinSubscribeImpl>>微信支付回调, code: $code".onLog()
            onWeChatCallback(code)
        }
    }

    override fun startPay(activity: ComponentActivity, params: Map<String, Any?>, lis: PayCallback) {
        // Any Number is accepted and truncated by toInt, so 12.9 becomes 12, while a String value
        // fails the cast and gives null.
        val internalProductId = (params["internalProductId"] as? Number)?.toInt()
        val price = params["price"] as? String
        val planCode = params["planCode"] as? String
        val channelCommodityId = params["channelCommodityId"] as? String

        // All four values are required. This failure goes straight to lis with 7101 because
        // callback is not stored yet, so finishWithError would not reach it.
        if (internalProductId == null || internalProductId <= 0 || price.isNullOrEmpty() ||
            planCode.isNullOrEmpty() || channelCommodityId.isNullOrEmpty()) {
            "WeiXinSubscribeImpl>>参数无效, params=$params".onLog()
            lis.onResult(false, PayErrorMessages.message(7101), 7101, null)
            return
        }

        this.activity = activity
        this.callback = lis
        this.internalProductId = internalProductId.toString()
        this.price = price
        // The same appId is used to create the API and to register the app with it.
        this.wxApi = WXAPIFactory.createWXAPI(activity, appId, true).also { api ->
            api.registerApp(appId)
        }

        // 前置检查：未安装微信，直接拦截
        if (wxApi?.isWXAppInstalled != true) {
            val msg = StringUtils.getString(com.ixvatia.common.R.string.common_not_install_weixin)
            // Skips the toast when the resource text is blank or the literal text "null" in any
            // case.
            if (!msg.isNullOrBlank() && msg.lowercase(Locale.ROOT) != "null") {
                Toasts.showShort(msg)
            }
            "WeiXinSubscribeImpl>>微信未安装".onLog()
            // Runs after callback is stored, so this result is both tracked and reset through
            // onDestroy.
            finishWithError(7002)
            return
        }

        // Launched in the activity's lifecycleScope on Main, so both steps stop with that scope.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Step1：创建订阅订单
            val createOrderReq = SubscribeCreateOrderReq(internalProductId, price)
            "WeiXinSubscribeImpl>>创建订阅订单请求: $createOrderReq".onLog()
            val step1Start = System.currentTimeMillis()
            val step1Result = runCatching { withContext(scope) { subscribeApi.createOrder(createOrderReq) } }
            step1Result.onFailure { e ->
                "WeiXinSubscribeImpl>>创建订阅订单异常: ${e.message}".onLog()
                // No order id exists yet, so the tracker receives an empty one.
                PaymentTracker.reportCreateOrder(
                    businessOrderId = "", payPlatform = "WECHATPAY", isSuccess = false,
                    costTime = System.currentTimeMillis() - step1Start,
                    errorCode = 7003,
                    errorMsg = e.message
                )
                finishWithError(7003, e.message)
                return@launch
            }
            // Cannot throw here, because the failure case returned above.
            val orderResult = step1Result.getOrThrow()
            val step1Duration = System.currentTimeMillis() - step1Start
            // A Success whose body is not successful, or whose data is null or empty, counts as a
            // failed order.
            val resOrderId = extractBusinessOrderId(orderResult)
            if (resOrderId.isNullOrEmpty()) {
                val (code, msg) = parseErrorPair(orderResult)
                "WeiXinSubscribeImpl>>创建订阅订单失败: code=$code, msg=$msg".onLog()
                // The server's code goes to the tracker when present, otherwise 7003. The callback
                // always gets 7003 with msg appended.
                PaymentTracker.reportCreateOrder("", "WECHATPAY", false, step1Duration, errorCode = code ?: 7003, errorMsg = msg)
                finishWithError(7003, msg)
                return@launch
            }
            "WeiXinSubscribeImpl>>创建订阅订单成功, businessOrderId=$resOrderId".onLog()
            // Kept for step 2 and returned in the final callback as the order id.
            businessOrderId = resOrderId
            PaymentTracker.reportCreateOrder(resOrderId, "WECHATPAY", true, step1Duration)

            // Step2：创建支付链接并拉起微信支付
            createPayLink(resOrderId, planCode, channelCommodityId)
        }
    }

    /**
     * Clears every field and sets firstResume back to true, so this instance can start another
     * payment. Both finish methods call it after reporting.
     */
    override fun onDestroy() {
        activity?.lifecycle?.removeObserver(lifecycleObserver)
        removeWeChatResultObserver()
        callback = null
        activity = null
        wxApi = null
        createResp = null
        businessOrderId = null
        internalProductId = null
        price = null
        sentToWeChat = false
        resultHandled = false
        firstResume = true
    }

    /**
     * Registers the shared observer under the "wechat_pay_event" key. The removal below uses the
     * same key and instance.
     */
    private fun addWeChatResultObserver() {
        b_2.d("wechat_pay_event", Int::class.java).e(getResultObserver())
    }

    private fun removeWeChatResultObserver() {
        b_2.d("wechat_pay_event", Int::class.java).f(getResultObserver())
    }

    /**
     * Step2：创建支付链接并拉起微信支付
     */
    private suspend fun createPayLink(businessOrderId: String, planCode: String, channelCommodityId: String) {
        // channelCommodityId is sent under the key "papayPlanId".
        val req = SubscribeCreateAndPayReq(
            businessOrderId = businessOrderId,
            extData = mapOf(
                "papayPlanId" to channelCommodityId,
                "planCode" to planCode,
            )
        )
        "WeiXinSubscribeImpl>>创建支付链接请求: $req".onLog()
        val step2Start = System.currentTimeMillis()
        val step2Result = runCatching { withContext(scope) { subscribeApi.createAndPay(req) } }
        step2Result.onFailure { e ->
            "WeiXinSubscribeImpl>>创建支付链接异常: ${e.message}".onLog()
            PaymentTracker.reportSignContract(
                businessOrderId = businessOrderId, payPlatform = "WECHATPAY", isSuccess = false,
                costTime = System.currentTimeMillis() - step2Start,
                errorCode = 7004,
                errorMsg = e.message
            )
            finishWithError(7004, e.message)
            return
        }

        val payLinkResult = step2Result.getOrThrow()
        val step2Duration = System.currentTimeMillis() - step2Start

        // Only a Success with a successful body continues. A Failure, a non-success body or any
        // other result goes to the error report at the end.
        if (payLinkResult is ApiResult.Success && payLinkResult.body.isSuc()) {
            val resp = payLinkResult.body.data
            "WeiXinSubscribeImpl>>创建支付链接成功: ${GsonUtils.toJson(resp)}".onLog()
            // The sign-contract step is tracked as successful before the payData is checked, so a
            // response failing isValid is tracked here as success and then finished with 7006.
            PaymentTracker.reportSignContract(
                businessOrderId = businessOrderId, payPlatform = "WECHATPAY", isSuccess = true,
                costTime = step2Duration,
                paymentOrderId = resp.paymentOrderId
            )
            if (!resp.isValid()) {
                "WeiXinSubscribeImpl>>支付参数无效, payData 为空".onLog()
                finishWithError(7006)
                return
            }
            // Stored so that the result reports can include paymentOrderId.
            createResp = resp

            launchWeChatPay(resp)
            return
        }

        // For example, an ApiResult.Failure gives -999 and the error's message, and the tracker
        // then records -999.
        val (code, msg) = parseErrorPair(payLinkResult)
        "WeiXinSubscribeImpl>>创建支付链接失败: code=$code, msg=$msg".onLog()
        PaymentTracker.reportSignContract(
            businessOrderId = businessOrderId, payPlatform = "WECHATPAY", isSuccess = false,
            costTime = step2Duration,
            errorCode = code ?: 7004,
            errorMsg = msg
        )
        finishWithError(7004, msg)
    }

    /** 跳过注册观察者时立即触发的那次 onResume */
    private var firstResume = true

    /**
     * Adding a lifecycle observer replays the current state, so an already resumed activity fires
     * onResume at once. firstResume swallows that call so that only a later return to the page
     * counts.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            if (firstResume) {
                firstResume = false
                return
            }
            // Acts only after sendReq has been reached and before any result has been delivered.
            if (sentToWeChat && !resultHandled) {
                "WeiXinSubscribeImpl>>页面恢复，1500ms 后兜底（等待 onResp 抢先回调）".onLog()
                // Prefers the owner's scope and falls back to the stored activity. With neither,
                // no fallback runs.
                val scope = (owner as? ComponentActivity)?.lifecycleScope
                    ?: activity?.lifecycleScope ?: return
                scope.launch(Dispatchers.Main) {
                    // If the observer has still not delivered after 1500 ms, the payment is
                    // finished as a success.
                    delay(1500L)
                    if (!resultHandled && sentToWeChat) {
                        "WeiXinSubscribeImpl>>1500ms 内未收到 onResp，按 success 兜底（最终由 RN currentMembership 校正）".onLog()
                        onFallbackTimeout()
                    } else {
                        "WeiXinSubscribeImpl>>1500ms 内已收到 onResp，跳过兜底".onLog()
                    }
                }
            }
        }
    }

    /** 构造微信支付请求并唤起微信 SDK */
    private fun launchWeChatPay(resp: SubscribeCreateAndPayResp) {
        val act = activity
        // 7007 covers an activity cleared before payment could launch.
        if (act == null) {
            finishWithError(7007)
            return
        }
        // A null payData becomes "", which JSONObject rejects. A missing value and invalid JSON
        // both end in 7006.
        val payData = runCatching { JSONObject(resp.payData ?: "") }.getOrNull()
        if (payData == null) {
            "WeiXinSubscribeImpl>>payData JSON 解析失败".onLog()
            finishWithError(7006)
            return
        }

        val payReq = PayReq().apply {
            // optString gives "" for a missing key, so the empty check below catches absent
            // fields.
            this.appId = payData.optString("appid")
            this.partnerId = payData.optString("partnerid")
            this.prepayId = payData.optString("prepayid")
            this.packageValue = payData.optString("package")
            this.nonceStr = payData.optString("noncestr")
            this.timeStamp = payData.optString("timestamp")
            this.sign = payData.optString("sign")
        }

        // All seven fields must be non-empty, otherwise the result is 7006 and nothing is sent.
        if (payReq.appId.isNullOrEmpty() || payReq.partnerId.isNullOrEmpty() ||
            payReq.prepayId.isNullOrEmpty() || payReq.packageValue.isNullOrEmpty() ||
            payReq.nonceStr.isNullOrEmpty() || payReq.timeStamp.isNullOrEmpty() ||
            payReq.sign.isNullOrEmpty()
        ) {
            "WeiXinSubscribeImpl>>支付参数缺字段, payJson=$payData".onLog()
            finishWithError(7006)
            return
        }

        // Registered before sendReq, so a result delivered right away is not missed.
        addWeChatResultObserver()

        // Both flags are set before addObserver, so the replayed onResume is skipped and only a
        // later resume starts the fallback.
        sentToWeChat = true
        firstResume = true
        act.lifecycle.addObserver(lifecycleObserver)

        // A null wxApi counts as a failed send and gives 7005.
        val result = wxApi?.sendReq(payReq) ?: false
        "WeiXinSubscribeImpl>>调用微信 SDK sendReq, result=$result".onLog()
        if (!result) {
            finishWithError(7005)
        }
    }

    private fun onWeChatCallback(code: Int) {
        if (resultHandled) {
            "WeiXinSubscribeImpl>>已处理过结果, 忽略 callback".onLog()
            return
        }
        // Code 0 means success and ERR_USER_CANCEL gives 7001. Every other code gives 7009 with
        // "errCode=<code>" appended.
        when (code) {
            0 -> finishWithSuccess()
            BaseResp.ErrCode.ERR_USER_CANCEL -> finishWithError(7001)
            else -> finishWithError(7009, "errCode=$code")
        }
    }

    private fun onFallbackTimeout() {
        // 微信回调延迟场景：1500ms 内未收到 onResp，按 success 兜底。
        // 最终是否已开通由 RN 侧通过 currentMembership 校正。
        finishWithSuccess()
    }

    /**
     * Whichever of the observer, the fallback or an error arrives first sets resultHandled. Later
     * calls return here without reporting.
     */
    private fun finishWithSuccess() {
        if (resultHandled) return
        resultHandled = true
        // The business order id, or "" if missing, is the fourth callback argument and is also
        // sent to the tracker as paymentUserId.
        val bid = businessOrderId.orEmpty()
        callback?.onResult(true, PayErrorMessages.message(0), 0, bid)
        PaymentTracker.reportSubscribeResult(
            productId = internalProductId.orEmpty(),
            payPlatform = "WECHATPAY",
            resultCode = 0,
            paymentUserId = bid,
            paymentOrderId = createResp?.paymentOrderId
        )
        // onDestroy sets resultHandled back to false but also clears sentToWeChat and callback and
        // removes both observers. A fallback coroutine still pending then sees sentToWeChat false
        // and does nothing.
        onDestroy()
    }

    private fun finishWithError(code: Int, detail: String? = null) {
        if (resultHandled) return
        resultHandled = true
        // For example, code 7004 with detail "timeout" gives message(7004) followed by ".timeout".
        // A null or empty detail leaves the message unchanged.
        var msg = PayErrorMessages.message(code)
        if (!detail.isNullOrEmpty()) {
            msg += ".$detail"
        }
        // businessOrderId is still null when the failure happens before step 1 succeeded.
        callback?.onResult(false, msg, code, businessOrderId)
        PaymentTracker.reportSubscribeResult(
            productId = internalProductId.orEmpty(),
            payPlatform = "WECHATPAY",
            resultCode = code,
            resultMsg = msg,
            paymentUserId = businessOrderId,
            paymentOrderId = createResp?.paymentOrderId
        )
        onDestroy()
    }

    // ---------------- 工具 ----------------

    /** 兼容 ApiResult.Success 的 data 为 String 类型 */
    private fun extractBusinessOrderId(result: ApiResult<BaseResponse<String>, ErrorResponse>): String? {
        // Gives null for a non-Success result, for a body that is not successful, and for null or
        // empty data.
        if (result !is ApiResult.Success) return null
        val body = result.body
        if (!body.isSuc()) return null
        return body.data?.takeIf { it.isNotEmpty() }
    }

    private fun parseErrorPair(result: ApiResult<*, *>): Pair<Int?, String?> {
        // A Success with a BaseResponse body gives its code and msg, with a null msg turned into
        // "". Any other Success body gives -999 and "". A Failure gives -999 and its error
        // message. Any other result gives null and null, which callers replace with 7003 or 7004.
        when (result) {
            is ApiResult.Success -> {
                val body = result.body
                return if (body is BaseResponse<*>) body.code to body.msg().orEmpty()
                else -999 to ""
            }
            is ApiResult.Failure -> {
                return -999 to (result.error?.message.orEmpty())
            }
            else -> return null to null
        }
    }

    private fun getResultObserver() = resultObserverLazy.value

}

/** 非空白内容才输出日志 */
private fun String?.onLog() {
    // Null, empty and whitespace-only strings are dropped, and all other text is logged at debug
    // level.
    if (!this.isNullOrBlank()) {
        Timber.d(this)
    }
}
