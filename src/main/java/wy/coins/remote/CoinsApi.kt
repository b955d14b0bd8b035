package wy.coins.remote

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wy.coins.data.model.CoinsResponse
import com.ixvatia.wy.coins.data.model.Product
import com.ixvatia.wy.coins.data.model.SignDetailResponse
import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2

/**
 * 金币账户 API
 */
interface CoinsApi {

    /**
     * 获取金币余额
     */
    @f_2("rest/api/reward/balance_v2")
    suspend fun getCoinsBalance(): ApiResult<BaseResponse<CoinsResponse>, ErrorResponse>

    /**
     * 获取商品列表（微信支付）
     */
    @f_2("user/weChatPay/product/list")
    suspend fun getProductList(): ApiResult<BaseResponse<List<Product>>, ErrorResponse>

    /**
     * 获取签到任务详情
     * @param taskId 任务ID
     */
    @f_2("rest/api/task/sign/detail")
    suspend fun getSignTaskDetail(
        @t_2("taskId") taskId: String
    ): ApiResult<BaseResponse<List<SignDetailResponse>>, ErrorResponse>
}
