/*
 * Declares the chat data operations as suspend functions. Each returns an ApiResult holding either
 * a BaseResponse with the expected payload or an ErrorResponse, so callers handle success and
 * failure from one value.
 */
package com.ixvatia.chat.data.repository

import com.ixvatia.chat.data.chat.FeedTurnReq
import com.ixvatia.chat.data.chat.RecommendResp
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.ChatRegenerate
import com.ixvatia.model.chat.ChatTaskReq
import com.ixvatia.model.chat.ChatTaskResp
import com.ixvatia.sse.data.ChatConversationItem
import com.ixvatia.sse.data.ChatHistoryDirection
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

interface ChatRepository {
    suspend fun chatHistory(userId: String,
                            botId: String, startTime: String, turnCount: String): ApiResult<BaseResponse<List<ChatConversationItem>>, ErrorResponse>

    suspend fun chatRegenerateModelList(turnId: String, answerSentenceId: String): ApiResult<BaseResponse<ChatRegenerate>, ErrorResponse>

    suspend fun conversationTaskQuery(req: ChatTaskReq): ApiResult<BaseResponse<ChatTaskResp>, ErrorResponse>

    suspend fun feedbackTurn(userId: String,
                             botId: String, turnId: String, req: FeedTurnReq): ApiResult<BaseResponse<String>, ErrorResponse>

    suspend fun recommendData(): ApiResult<BaseResponse<RecommendResp>, ErrorResponse>

    /**
     * startTime may be null. This version returns a list of conversation items, while the V2
     * method below returns a single item.
     */
    suspend fun sessionChatHistory(
        conversationId: String,
        startTime: String?
    ): ApiResult<BaseResponse<List<ChatConversationItem>>, ErrorResponse>

    /**
     * These defaults also apply to implementations, which cannot redeclare them. With only
     * conversationId given, turnId and count go out as null, direction as the DOWN_SCROLL value,
     * and isIncludeCurTurn as false.
     */
    suspend fun sessionChatHistoryV2(
        conversationId: String,
        turnId: String? = null,
        direction: Int? = ChatHistoryDirection.DOWN_SCROLL.value,
        count: Int? = null,
        isIncludeCurTurn: Boolean? = false
    ): ApiResult<BaseResponse<ChatConversationItem>, ErrorResponse>
}
