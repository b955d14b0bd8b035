/*
 * Declares the bot list endpoint that BotChatApi inherits.
 */
package app.api

import com.ixvatia.chat.data.chat.BotListResp
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface BotListApi {
    /**
     * Each filter defaults to null and is then omitted, so botList() sends a bare GET and
     * botList(page = 2) sends only page=2.
     */
    @GET("core/bot/list/v2")
    suspend fun botList(
        @Query("tag") tag: Int? = null,
        @Query("page") page: Int? = null,
        @Query("botId") botId: String? = null
    ): ApiResult<BaseResponse<BotListResp>, ErrorResponse>
}
