/*
 * Retrofit endpoint that fetches an AsrToken with a plain GET. Callers unwrap the ApiResult and
 * then the BaseResponse to reach the token.
 */
package app.network.api

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.network.AsrToken
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET

interface NlsTokenApi {


    /**
     * NLS Token获取
     */
    @GET("core/nls/token")
    suspend fun fetchNlsToken(): ApiResult<BaseResponse<AsrToken>, ErrorResponse>
}
