/*
 * Declares the Retrofit endpoints for bot chat: turn feedback and reactions, reading and deleting
 * history, sharing, regeneration, coin cost, bot creation and tags, agent follows and
 * recommendations. Because it extends BotQueryApi and BotListApi, it also carries their bot lookup
 * and list calls. Each method suspends and returns ApiResult over a BaseResponse payload and an
 * ErrorResponse.
 */
package app.api

import com.ixvatia.chat.data.bot.BotTagDataResp
import com.ixvatia.chat.data.bot.FollowStatusData
import com.ixvatia.chat.data.chat.BotListResp
import com.ixvatia.chat.data.chat.ChatActionDeleteReq
import com.ixvatia.chat.data.chat.ChatActionReq
import com.ixvatia.chat.data.chat.ChatDeleteTurnReq
import com.ixvatia.chat.data.chat.ChatDeleteTurnResp
import com.ixvatia.chat.data.chat.ChatItemBase
import com.ixvatia.chat.data.chat.CoinCostReq
import com.ixvatia.chat.data.chat.CoinCostResp
import com.ixvatia.chat.data.chat.FeedTurnReq
import com.ixvatia.chat.data.chat.RecommendResp
import com.ixvatia.chat.data.chat.ShareChatReq
import com.ixvatia.chat.data.chat.ShareChatResp
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatRegenerate
import com.ixvatia.model.chat.ChatTaskReq
import com.ixvatia.model.chat.ChatTaskResp
import com.ixvatia.sse.data.ChatConversationItem
import com.ixvatia.sse.data.ChatHistoryDirection
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BotChatApi : BotQueryApi, BotListApi {

    // ===== Bot 查询 / Bot 列表 =====
    // 这些接口继承自 BotListApi（botList）和 BotQueryApi（queryBot、getBotHomepage）。

    // ===== 聊天记录 / 标记 / 操作 =====

    @POST("core/conversations/users/{userId}/bots/{botId}/turns/{sentenceId}")
    suspend fun feedTurn(
        @Path("userId") userId: String,
        @Path("botId") botId: String,
        @Path("sentenceId") sentenceId: String,
        @Query("actions") actions: String,
        @Body req: ChatItemBase
    ): ApiResult<BaseResponse<String>, ErrorResponse>

    /**
     * Unlike feedTurn above, which sends its actions as a query value and a ChatItemBase body,
     * this report call puts only ids in the path and sends a FeedTurnReq body. Retrofit
     * URL-encodes each path value.
     */
    @POST("core/conversations/users/{userId}/bots/{botId}/turns/{turnId}/report")
    suspend fun feedbackTurn(
        @Path("userId") userId: String,
        @Path("botId") botId: String,
        @Path("turnId") turnId: String,
        @Body req: FeedTurnReq
    ): ApiResult<BaseResponse<String>, ErrorResponse>

    @POST("core/user/reactions/delete/v1")
    suspend fun chatActionDelete(
        @Body req: ChatActionDeleteReq
    ): ApiResult<BaseResponse<Any>, ErrorResponse>

    @POST("core/user/chat/action/v1")
    suspend fun chatAction(
        @Body req: ChatActionReq
    ): ApiResult<BaseResponse<String>, ErrorResponse>

    @POST("core/conversations/beRead")
    suspend fun markConversationsRead(@Body req: Map<String, String>): ApiResult<BaseResponse<Any>, ErrorResponse>

    @POST("core/conversations/turns/delete")
    suspend fun msgDelete(@Body req: ChatDeleteTurnReq): ApiResult<BaseResponse<ChatDeleteTurnResp>, ErrorResponse>

    /**
     * Posts to the same path as SessionApi.shareSession, but with a ShareChatReq body and a
     * ShareChatResp payload.
     */
    @POST("core/share/chat")
    suspend fun msgShareChat(@Body sentenceIds: ShareChatReq): ApiResult<BaseResponse<ShareChatResp>, ErrorResponse>

    /**
     * startTime is nullable, and Retrofit drops a query value that is null, so passing null sends
     * only conversationId.
     */
    @GET("core/conversations/conversation")
    suspend fun sessionChatHistory(
        @Query("startTime") startTime: String?,
        @Query(value = "conversationId") conversationId: String
    ): ApiResult<BaseResponse<List<ChatConversationItem>>, ErrorResponse>
    /**
     * Kotlin fills the defaults at the call site. sessionChatHistoryV2("c1") sends
     * conversationId=c1, direction with DOWN_SCROLL's value and isIncludeCurTurn=false, and leaves
     * the null turnId and count out of the URL. Passing direction = null drops that key as well.
     */
    @GET("core/conversations/history/query")
    suspend fun sessionChatHistoryV2(
        @Query("conversationId") conversationId: String,
        @Query("turnId") turnId: String?=null,
        @Query("direction") direction: Int? = ChatHistoryDirection.DOWN_SCROLL.value,
        @Query("count") count: Int? = null,
        @Query("isIncludeCurTurn") isIncludeCurTurn: Boolean? = false,
    ): ApiResult<BaseResponse<ChatConversationItem>, ErrorResponse>


    /**
     * The user and bot ids go in the path, and startTime and turnCount are non-null strings, so
     * both are always sent.
     */
    @GET("core/conversations/users/{userId}/bots/{botId}")
    suspend fun chatHistory(
        @Path("userId") userId: String,
        @Path("botId") botId: String,
        @Query("startTime") startTime: String,
        @Query("turnCount") turnCount: String
    ): ApiResult<BaseResponse<List<ChatConversationItem>>, ErrorResponse>

    @GET("core/conversations/regenerate")
    suspend fun chatRegenerateModelList(
        @Query("turnId") turnId: String,
        @Query("answerSentenceId") answerSentenceId: String
    ): ApiResult<BaseResponse<ChatRegenerate>, ErrorResponse>

    @POST("core/operate/coin/cost")
    suspend fun coinCost(@Body req: CoinCostReq): ApiResult<BaseResponse<CoinCostResp>, ErrorResponse>

    // ===== Bot 创建 / 删除 / 标签 =====

    @POST("core/bot/v2/create")
    suspend fun createBot(@Body req: Map<String, String?>): ApiResult<BaseResponse<Any>, ErrorResponse>

    /**
     * createBot and deleteBot both send a string map as the whole body. Its values may be null,
     * and how a null is written depends on the configured converter.
     */
    @POST("core/bot/v2/delete")
    suspend fun deleteBot(@Body req: Map<String, String?>): ApiResult<BaseResponse<Any>, ErrorResponse>

    /**
     * With the default null botIndex the key is omitted, so myBotList() sends a bare request,
     * while a non-null value is sent as botIndex=N.
     */
    @GET("core/bot/v3/list")
    suspend fun myBotList(@Query("botIndex") botIndex: Int? = null): ApiResult<BaseResponse<BotListResp>, ErrorResponse>

    @GET("core/bot/tag/list/v2")
    suspend fun botTagList(): ApiResult<BaseResponse<BotTagDataResp>, ErrorResponse>

    // ===== 关注管理 =====

    @POST("core/agent/follow")
    suspend fun followAgent(@Body req: Map<String, String?>): ApiResult<BaseResponse<Any>, ErrorResponse>

    @POST("core/agent/follow/status")
    suspend fun followStatus(@Body req: Map<String, String>): ApiResult<BaseResponse<FollowStatusData>, ErrorResponse>

    /**
     * A null endTimestampMs is left out of the query, and a Long is sent in decimal form.
     */
    @GET("core/agent/follow/list")
    suspend fun followAgentList(@Query("endTimestampMs") endTimestampMs: Long?): ApiResult<BaseResponse<List<BotItem>>, ErrorResponse>

    @HTTP(method = "DELETE", path = "core/agent/follow", hasBody = true)
    suspend fun deleteAgentFollow(@Body req: Map<String, String>): ApiResult<BaseResponse<Any>, ErrorResponse>

    // ===== 推荐内容 =====

    @GET("core/recommend/icebreaking")
    suspend fun recommendData(): ApiResult<BaseResponse<RecommendResp>, ErrorResponse>

    @POST("core/conversation/task/query")
    suspend fun conversationTaskQuery(@Body req: ChatTaskReq): ApiResult<BaseResponse<ChatTaskResp>, ErrorResponse>

}
