/*
 * Checks with a GET whether the user exists, sending the authorization token and device id as
 * request headers rather than in the URL.
 */
package app.api

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET
import retrofit2.http.Header

interface AuthCheckApi {
    @GET("user/muset/user/exists")
    suspend fun checkUserExists(
        @Header("X-Ixvatia-Authorization") authorization: String,
        @Header("X-Ixvatia-DeviceId") deviceId: String
    ): ApiResult<BaseResponse<Any>, ErrorResponse>
}
