/*
 * Declares the Retrofit suspend endpoints for the feed: recommended cards and tags, card details,
 * share data, card actions, extra card data and card reactions. Every method returns an ApiResult
 * that holds either a BaseResponse with the typed payload or an ErrorResponse. Request bodies are
 * serialized from the given objects, and the listed arguments become query parameters.
 */
package feed

import com.ixvatia.feed.network.data.CardActionReq
import com.ixvatia.feed.network.data.CardShareData
import com.ixvatia.feed.network.data.FeedShareResp
import com.ixvatia.feed.network.data.FeedTabReq
import com.ixvatia.feed.network.data.FeedTabResp
import com.ixvatia.feed.network.data.FeedV2ReqBody
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.feed.FeedAdditionReqBody
import com.ixvatia.model.feed.FeedAdditionResp
import com.ixvatia.model.feed.FeedDetailResp
import com.ixvatia.model.feed.FeedResp
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit leaves out query parameters whose value is null, so a null needLabel in getCardInfo is
 * not sent at all.
 */
interface FeedApi {
    /**
     * 推荐卡片
     */
    @POST("core/recommend/cards/v3")
    suspend fun postRecommendCards(
        @Body body: FeedV2ReqBody
    ): ApiResult<BaseResponse<FeedResp>, ErrorResponse>

    /**
     * Posts a FeedTabReq to the tag list endpoint and returns the tags wrapped in a FeedTabResp.
     */
    @POST("core/recommend/tag/list")
    suspend fun postRecommendTags(
        @Body body: FeedTabReq
    ): ApiResult<BaseResponse<FeedTabResp>, ErrorResponse>

    /**
     *  card 详情
     */
    @GET("core/card/info/v1")
    suspend fun getCardInfo(
        @Query("cardId") cardId: String,
        @Query("needLabel") needLabel: Int?
    ): ApiResult<BaseResponse<FeedDetailResp>, ErrorResponse>

    /**
     *  对话分享卡片信息
     */
    @GET("core/share/chat/card")
    suspend fun getChatCardShare(
        @Query("cardId") cardId: String
    ): ApiResult<BaseResponse<FeedShareResp>, ErrorResponse>

    /**
     * 分享card信息
     */
    @POST("core/share/card")
    suspend fun postCardShare(@Body card: Map<String, String>): ApiResult<BaseResponse<CardShareData>, ErrorResponse>

    /**
     * card 操作
     */
    @POST("core/card/action/v1")
    suspend fun postCardAction(
        @Body req: CardActionReq
    ): ApiResult<BaseResponse<String>, ErrorResponse>

    /**
     * 拉取card附加数据
     */
    @POST("core/card/addition/v1")
    suspend fun postCardAddition(
        @Body body: FeedAdditionReqBody
    ): ApiResult<BaseResponse<FeedAdditionResp>, ErrorResponse>

    /**
     * Pages through card reactions by cursor: a null lastCardId is left out of the query, which
     * requests the first page, and count sets how many cards come back. The result uses the same
     * FeedResp type as postRecommendCards.
     */
    @GET("core/card/cardreactions/v1")
    suspend fun getCardReactions(
        @Query("action") action: String,
        @Query("lastCardId") lastCardId: String?,
        @Query("count") count: Int,
    ): ApiResult<BaseResponse<FeedResp>, ErrorResponse>
}
