/*
 * Declares the suspend calls that fetch the product list and the sign details of one task, each
 * typed as an ApiResult over a BaseResponse-wrapped body and ErrorResponse.
 */
package com.ixvatia.wy.coins.data.repository

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wy.coins.data.model.Product
import com.ixvatia.wy.coins.data.model.SignDetailResponse

interface CoinsRepository {
    suspend fun getProductList(): ApiResult<BaseResponse<List<Product>>, ErrorResponse>

    suspend fun getSignTaskDetail(taskId: String): ApiResult<BaseResponse<List<SignDetailResponse>>, ErrorResponse>

}
