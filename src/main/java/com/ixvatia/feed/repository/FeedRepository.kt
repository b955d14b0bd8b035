/*
 * Declares the suspend calls the feed UI makes to the backend. Each one returns an ApiResult that
 * carries either a BaseResponse of its payload or an ErrorResponse. CardDetailActivity builds a
 * FeedRepositoryImpl for this interface, and FeedBottomActionBar accepts any FeedRepository.
 */
package com.ixvatia.feed.repository

import com.ixvatia.feed.network.data.CardShareData
import com.ixvatia.feed.network.data.FeedShareResp
import com.ixvatia.feed.network.data.FeedTabResp
import com.ixvatia.feed.network.data.ReportReason
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.feed.FeedAdditionResp
import com.ixvatia.model.feed.FeedDetailResp
import com.ixvatia.model.feed.FeedResp
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

/**
 * Feed cards from the backend: the recommended stream, a card's detail, additions and share data,
 * the user's reactions, and actions on a card.
 */
interface FeedRepository {
    /**
     * needLabel is nullable; CardDetailActivity passes null and uses the card only from a Success
     * whose body reports isSuc.
     */
    suspend fun getCardInfo(cardId: String, needLabel: Int?): ApiResult<BaseResponse<FeedDetailResp>, ErrorResponse>

    suspend fun getChatCardShare(cardId: String): ApiResult<BaseResponse<FeedShareResp>, ErrorResponse>

    suspend fun getCardReactions(action: String, lastCardId: String?, count: Int): ApiResult<BaseResponse<FeedResp>, ErrorResponse>

    suspend fun reportCard(cardId: String, action: String, reason: ReportReason?): ApiResult<BaseResponse<String>, ErrorResponse>

    suspend fun getCardAddition(cardIds: List<String>): ApiResult<BaseResponse<FeedAdditionResp>, ErrorResponse>

    /**
     * topicId defaults to null, so callers without a topic can leave it out; the other filters
     * must still be passed, even as null.
     */
    suspend fun getRecommendCards(
        isRefresh: Boolean,
        lastCardId: String?,
        recoChannel: Int?,
        searchTag: String?,
        searchQuery: String?,
        topicId: String? = null,
    ): ApiResult<BaseResponse<FeedResp>, ErrorResponse>

    suspend fun getCardShare(cardId: String): ApiResult<BaseResponse<CardShareData>, ErrorResponse>

    suspend fun getRecommendTags(): ApiResult<BaseResponse<FeedTabResp>, ErrorResponse>
}
