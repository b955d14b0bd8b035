/*
 * Declares the single-bot lookups that BotChatApi inherits, each returning one BotItem payload.
 */
package app.api

import com.ixvatia.model.chat.BotItem
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface BotQueryApi {
    @GET("core/bot/query/v2")
    suspend fun queryBot(@Query("botId") botId: String): ApiResult<BaseResponse<BotItem>, ErrorResponse>

    /**
     * Takes no parameters, so the request is fixed by the path alone.
     */
    @GET("core/bot/homepage")
    suspend fun getBotHomepage(): ApiResult<BaseResponse<BotItem>, ErrorResponse>
}
