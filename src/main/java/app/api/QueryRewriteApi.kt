/*
 * Declares one POST that sends a ModifyQueryReq to the query rewriting path and returns a
 * ModifyQueryResp payload wrapped in ApiResult.
 */
package app.api

import com.ixvatia.model.chat.ModifyQueryReq
import com.ixvatia.model.chat.ModifyQueryResp
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface QueryRewriteApi {
    @POST("core/query/rewriting")
    suspend fun rewriteQuery(@Body req: ModifyQueryReq): ApiResult<BaseResponse<ModifyQueryResp>, ErrorResponse>
}
