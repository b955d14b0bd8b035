/*
 * Implements FeedRepository by forwarding each request to FeedApi inside withContext on an
 * injected dispatcher, which defaults to Dispatchers.IO. Some methods pass their arguments
 * straight through. Others first pack them into a request body, a single-entry map or a default
 * request object. Each ApiResult comes back unchanged, wrapping BaseResponse or ErrorResponse. The
 * class holds only the two constructor values and keeps no state between calls.
 */
package com.ixvatia.feed.repository

import app.config3.RemoteConfig
import com.ixvatia.feed.network.data.CardActionReq
import com.ixvatia.feed.network.data.CardShareData
import com.ixvatia.feed.network.data.FeedShareResp
import com.ixvatia.feed.network.data.FeedTabReq
import com.ixvatia.feed.network.data.FeedTabResp
import com.ixvatia.feed.network.data.FeedV2ReqBody
import com.ixvatia.feed.network.data.ReportReason
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.feed.FeedAdditionReqBody
import com.ixvatia.model.feed.FeedAdditionResp
import com.ixvatia.model.feed.FeedDetailResp
import com.ixvatia.model.feed.FeedResp
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import feed.FeedApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Callers can pass another dispatcher to run every API call on a thread pool they choose.
 */
class FeedRepositoryImpl(
    private val apiService: FeedApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : FeedRepository {

    override suspend fun getCardInfo(
        cardId: String,
        needLabel: Int?
    ): ApiResult<BaseResponse<FeedDetailResp>, ErrorResponse> {
        // The result is returned as is, and nothing here catches errors, so any exception from the
        // API call propagates to the caller.
        return withContext(dispatcher) {
            apiService.getCardInfo(cardId, needLabel)
        }
    }

    override suspend fun getChatCardShare(cardId: String): ApiResult<BaseResponse<FeedShareResp>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.getChatCardShare(cardId)
        }
    }

    override suspend fun getCardReactions(
        action: String,
        lastCardId: String?,
        count: Int
    ): ApiResult<BaseResponse<FeedResp>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.getCardReactions(action, lastCardId, count)
        }
    }

    override suspend fun reportCard(
        cardId: String,
        action: String,
        reason: ReportReason?
    ): ApiResult<BaseResponse<String>, ErrorResponse> {
        return withContext(dispatcher) {
            // The report reason travels inside the same action request as the card id and action,
            // and a null reason is passed along unchanged.
            val req = CardActionReq(cardId, action, reason)
            apiService.postCardAction(req)
        }
    }

    override suspend fun getCardAddition(cardIds: List<String>): ApiResult<BaseResponse<FeedAdditionResp>, ErrorResponse> {
        return withContext(dispatcher) {
            // All ids go out in one body in the order given, and an empty list is still sent.
            val body = FeedAdditionReqBody(cardIds)
            apiService.postCardAddition(body)
        }
    }

    override suspend fun getRecommendCards(
        isRefresh: Boolean,
        lastCardId: String?,
        recoChannel: Int?,
        searchTag: String?,
        searchQuery: String?,
        topicId: String?,
    ): ApiResult<BaseResponse<FeedResp>, ErrorResponse> {
        return withContext(dispatcher) {
            // isRefresh picks pullType 0, and loading more picks 1, so a page load with lastCardId
            // set sends pullType 1. adInfo is read from RemoteConfig on every call, so each
            // request carries its current value.
            val body = FeedV2ReqBody(
                lastCardId = lastCardId,
                pullType = if (isRefresh) 0 else 1,
                recoChannel = recoChannel,
                searchTag = searchTag,
                searchQuery = searchQuery,
                adInfo = RemoteConfig.adInfo,
                topicId = topicId,
            )
            apiService.postRecommendCards(body)
        }
    }

    override suspend fun getCardShare(cardId: String): ApiResult<BaseResponse<CardShareData>, ErrorResponse> {
        return withContext(dispatcher) {
            // The card id is sent as a one-entry map under the key cardId instead of a typed body.
            val map = mapOf("cardId" to cardId)
            apiService.postCardShare(map)
        }
    }

    override suspend fun getRecommendTags(): ApiResult<BaseResponse<FeedTabResp>, ErrorResponse> {
        return withContext(dispatcher) {
            // Each call builds a new FeedTabReq with its default values.
            apiService.postRecommendTags(FeedTabReq())
        }
    }

}
