/*
 * Implements the repository by forwarding each call to a CoinsApi service while running it on an
 * injectable dispatcher, Dispatchers.IO by default. Results come back unchanged, so success and
 * error handling stays with the returned ApiResult.
 */
package com.ixvatia.wy.coins.data.repository

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.http.internal.ApiConfig
import com.ixvatia.wy.coins.data.model.Product
import com.ixvatia.wy.coins.data.model.SignDetailResponse
import app.response.ServiceLocator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wy.coins.remote.CoinsApi

/**
 * Both parameters have defaults, so no-argument construction works, while a caller can pass its
 * own CoinsApi or dispatcher.
 */
class CoinsRepositoryImpl(
    private val apiService: CoinsApi = ServiceLocator.create(CoinsApi::class.java, ApiConfig.getBaseUrl()),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoinsRepository {

    override suspend fun getProductList(): ApiResult<BaseResponse<List<Product>>, ErrorResponse> =
        withContext(dispatcher) {
            apiService.getProductList()
        }

    override suspend fun getSignTaskDetail(taskId: String): ApiResult<BaseResponse<List<SignDetailResponse>>, ErrorResponse> =
        withContext(dispatcher) {
            apiService.getSignTaskDetail(taskId)
        }

}
