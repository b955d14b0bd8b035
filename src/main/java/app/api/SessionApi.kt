/*
 * Declares Retrofit endpoints over conversations, which take a conversationId as a query value or
 * a request object as the body. Reads use GET and renames use PUT, while config writes, pinning
 * and sharing use POST. Several paths are shared by methods that differ only in HTTP method or
 * body type. Each method suspends and returns ApiResult over a BaseResponse payload and an
 * ErrorResponse.
 */
package app.api

import com.ixvatia.chat.data.chat.ChatFreeQuotaData
import com.ixvatia.chat.data.chat.ChatPayPriceData
import com.ixvatia.chat.data.model.session.EditSessionResp
import com.ixvatia.chat.data.model.session.SessionShareData
import com.ixvatia.chat.data.model.session.ShareBotResp
import com.ixvatia.chat.data.model.session.ShareSessionResp
import com.ixvatia.model.chat.ConversationConfigRequest
import com.ixvatia.model.chat.ConversationConfigResp
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.model.chat.RecentSessionListResp
import com.ixvatia.model.chat.ShareConversationResult
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 会话相关远程操作，负责会话列表、配置、重命名、删除、分享、置顶等能力。
 */
interface SessionApi {
    /**
     * All three filters are nullable and each is omitted when null, so listConversationNames(null,
     * null, null) sends no query at all.
     */
    @GET("core/conversations/names/v2")
    suspend fun listConversationNames(
        @Query("startTime") time: Long?,
        @Query("botId") botId: String?,
        @Query("hasTop") hasTop: Boolean?
    ): ApiResult<BaseResponse<RecentSessionListResp>, ErrorResponse>

    @GET("core/conversations/conversationByShareId")
    suspend fun fetchConversationByShareId(@Query(value = "shareId") shareId: String): ApiResult<BaseResponse<ShareConversationResult>, ErrorResponse>

    @GET("core/conversation/config")
    suspend fun fetchConversationConfig(@Query("conversationId") conversationId: String): ApiResult<BaseResponse<ConversationConfigResp>, ErrorResponse>

    @PUT("core/conversations/conversation/name")
    suspend fun renameSession(@Body resp: EditSessionResp): ApiResult<BaseResponse<RecentSessionData>, ErrorResponse>

    /**
     * Both ids go as query values with no body, and a null botId is omitted, leaving only
     * conversationId.
     */
    @DELETE("core/conversations/conversation")
    suspend fun deleteSession(
        @Query(value = "conversationId") conversationId: String,
        @Query(value = "botId") botId: String?
    ): ApiResult<BaseResponse<Any>, ErrorResponse>

    @GET("core/conversations/name")
    suspend fun fetchConversationName(@Query("conversationId") conversationId: String): ApiResult<BaseResponse<RecentSessionData>, ErrorResponse>

    /**
     * Shares its path with BotChatApi.msgShareChat, which posts a ShareChatReq and expects a
     * ShareChatResp instead of SessionShareData.
     */
    @POST("core/share/chat")
    suspend fun shareSession(@Body resp: ShareSessionResp): ApiResult<BaseResponse<SessionShareData>, ErrorResponse>

    @GET("core/asset/remaining")
    suspend fun getRemainingQuota(): ApiResult<BaseResponse<ChatFreeQuotaData>, ErrorResponse>

    /**
     * The query keys are botId and capabilityIds; each is omitted when null.
     */
    @GET("core/pay/price")
    suspend fun getChatPayPrice(
        @Query("botId") botId: String? = null,
        @Query("capabilityIds") capabilityIds: String? = null
    ): ApiResult<BaseResponse<ChatPayPriceData>, ErrorResponse>

    /**
     * Writes to the same path that fetchConversationConfig reads with GET, sending the whole
     * ConversationConfigRequest as the body.
     */
    @POST("core/conversation/config")
    suspend fun updateConversationConfig(@Body config: ConversationConfigRequest): ApiResult<BaseResponse<Any>, ErrorResponse>

    @POST("core/conversations/name/top")
    suspend fun pinConversation(@Body config: ConversationConfigRequest): ApiResult<BaseResponse<Any>, ErrorResponse>

    @HTTP(method = "DELETE", path = "core/conversations/name/top", hasBody = true)
    suspend fun unpinConversation(@Body config: ConversationConfigRequest): ApiResult<BaseResponse<Any>, ErrorResponse>

    @POST("core/share/bot")
    suspend fun shareBot(@Body resp: ShareBotResp): ApiResult<BaseResponse<SessionShareData>, ErrorResponse>
}
