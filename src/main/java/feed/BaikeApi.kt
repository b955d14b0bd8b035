/*
 * Declares Retrofit suspend endpoints that fetch a Baike entry by id and post an action on one.
 * Each call returns an ApiResult carrying either a BaseResponse body or an ErrorResponse.
 */
package feed

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.Baike
import com.ixvatia.model.chat.BaikeActionReq
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BaikeApi {
    /**
     * The id is sent as the query parameter "id".
     */
    @GET("core/baike")
    suspend fun getBaike(
        @Query("id") bId: String
    ): ApiResult<BaseResponse<Baike>, ErrorResponse>

    /**
     * 百科操作
     */
    @POST("core/baike/action")
    suspend fun postBaikeAction(
        @Body req: BaikeActionReq
    ): ApiResult<BaseResponse<Any>, ErrorResponse>
}
