/*
 * Retrofit service for subscription trading, with two POST endpoints that each send their request
 * object as the body. Each result is an ApiResult that pairs a BaseResponse payload type with
 * ErrorResponse for failures.
 */
package pay.subscribe

import com.ixvatia.core_third.pay.subscribe.data.SubscribeCreateAndPayReq
import com.ixvatia.core_third.pay.subscribe.data.SubscribeCreateAndPayResp
import com.ixvatia.core_third.pay.subscribe.data.SubscribeCreateOrderReq
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2

interface SubscribeApi {

    /**
     * Creates an order; the success payload is a plain String.
     */
    @o_2("api/trade/order/create-order")
    suspend fun createOrder(
        @a_2 request: SubscribeCreateOrderReq,
    ): ApiResult<BaseResponse<String>, ErrorResponse>

    /**
     * Creates a payment and starts it in one call, returning a SubscribeCreateAndPayResp payload.
     */
    @o_2("api/trade/payment/create-and-pay")
    suspend fun createAndPay(
        @a_2 request: SubscribeCreateAndPayReq,
    ): ApiResult<BaseResponse<SubscribeCreateAndPayResp>, ErrorResponse>
}
