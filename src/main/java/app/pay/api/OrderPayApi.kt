/*
 * Retrofit suspend endpoints for the order payment service. Both endpoints send the request object
 * as a POST body. Each returns an ApiResult holding either a BaseResponse with a nullable payload
 * or an ErrorResponse.
 */
package app.pay.api

import com.ixvatia.core_third.pay.data.CheckOrderReq
import com.ixvatia.core_third.pay.data.OrderQueryResp
import com.ixvatia.core_third.pay.data.PayOrderReq
import com.ixvatia.core_third.pay.data.PayOrderResp
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface OrderPayApi {

    @POST("user/weChatPay/check/order")
    suspend fun checkOrder(@Body orderInfoReq: CheckOrderReq): ApiResult<BaseResponse< OrderQueryResp?>, ErrorResponse>

    /**
     * The prepay response payload may be null even on success.
     */
    @POST("user/weChatPay/prepay/app")
    suspend fun prepayApp(@Body orderInfoReq: PayOrderReq): ApiResult<BaseResponse<PayOrderResp?>, ErrorResponse>

}
