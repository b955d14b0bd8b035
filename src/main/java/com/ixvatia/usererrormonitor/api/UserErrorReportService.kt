/*
 * Retrofit API that posts a list of AnalyticsEvent items as the request body to user/app/report
 * and returns success or ErrorResponse through ApiResult.
 */
package com.ixvatia.usererrormonitor.api

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2

interface UserErrorReportService {

    @o_2("user/app/report")
    suspend fun uploadAnalytics(@a_2 request: List<AnalyticsEvent>): ApiResult<BaseResponse<Any>, ErrorResponse>
}
