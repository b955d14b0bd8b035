/*
 * Declares Retrofit endpoints that read a user's profile, page through and delete the user's
 * agents, and page through reaction lists.
 */
package app.network.api

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.data.login.User
import com.ixvatia.wanyu.data.mine.MineDataResp
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {

    @GET("user/users/{userId}")
    suspend fun getUserInfo(
        @Path("userId") userId: String
    ): ApiResult<BaseResponse<User>, ErrorResponse>

    /**
     * endTimestampMs acts as a paging cursor. When it is null, Retrofit leaves out the query
     * parameter.
     */
    @GET("core/ugc/list-agent")
    suspend fun listAgents(
        @Query("endTimestampMs") endTimestampMs: Long?
    ): ApiResult<BaseResponse<List<BotItem>>, ErrorResponse>

    @DELETE("core/ugc/delete-agent/{agentId}")
    suspend fun deleteAgent(
        @Path("agentId") agentId: String,
    ): ApiResult<BaseResponse<Any>, ErrorResponse>

    /**
     * action picks which reaction list is returned, and lastCardId is sent as lastId to continue
     * after a known card. When lastCardId is null, that parameter is not sent.
     */
    @GET("core/user/reactions/list/v1")
    suspend fun getMineData(
        @Query("action") action: String,
        @Query("lastId") lastCardId: String?
    ): ApiResult<BaseResponse<MineDataResp>, ErrorResponse>
}
