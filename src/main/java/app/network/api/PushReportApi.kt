/*
 * Retrofit endpoint that posts a string map as the push report body. The response data is typed
 * Any?, so it has no fixed shape.
 */
package app.network.api

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface PushReportApi {

    /**
     * 推送上报
     */
    @POST("user/report/push")
    suspend fun pushReport(@Body map:Map<String, String>): ApiResult<BaseResponse<Any?>, ErrorResponse>

}
