/*
 * Retrofit interface with one suspend GET to rest/api/asset/summary, returning the user asset
 * summary wrapped in ApiResult with an error type, or null.
 */
package com.ixvatia.wanyu.vip

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.vip.data.UserAssetSummary
import retrofit2.http.GET as f_2

interface AssetSummaryApi {

    @f_2("rest/api/asset/summary")
    suspend fun fetchAssetSummary(): ApiResult<BaseResponse<UserAssetSummary>, ErrorResponse>?
}
