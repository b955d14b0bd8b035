/*
 * Retrofit endpoint that posts ReportData to vessels/report. The response data is the untyped
 * Any?, so the success or error state of ApiResult is the only typed result.
 */
package app.network.api

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.data.report.ReportData
import retrofit2.http.Body
import retrofit2.http.POST

interface ReportApi {

    /**
     * 后端数据上报
     */
    @POST("vessels/report")
    suspend fun reportData(@Body data: ReportData): ApiResult<BaseResponse<Any?>, ErrorResponse>
}
