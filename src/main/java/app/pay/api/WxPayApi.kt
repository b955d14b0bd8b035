/*
 * Retrofit suspend endpoints for the trade service. createAndPay posts the request object as the
 * body. queryOrder is a GET that passes orderId as a query parameter. Each returns an ApiResult of
 * a BaseResponse with a nullable payload, or an ErrorResponse.
 */
package app.pay.api

import com.ixvatia.core_third.pay.data.WxOrderQueryResp
import com.ixvatia.core_third.pay.data.WxPayOrderReq
import com.ixvatia.core_third.pay.data.WxPayOrderResp
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WxPayApi {
    @POST("api/trade/payment/create-and-pay")
    suspend fun createAndPay(@Body orderReq: WxPayOrderReq): ApiResult<BaseResponse<WxPayOrderResp?>, ErrorResponse>

    /**
     * The orderId is appended to the URL as "?orderId=…".
     */
    @GET("api/trade/order/order-summary")
    suspend fun queryOrder(@Query("orderId") orderId: String): ApiResult<BaseResponse<WxOrderQueryResp?>, ErrorResponse>
}
