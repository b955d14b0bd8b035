/*
 * Implements ChatRepository by forwarding each call to the BotChatApi service inside withContext
 * on an injected dispatcher, which is Dispatchers.IO unless another is passed. No method adds
 * logic of its own: arguments go through as given and the ApiResult comes back unchanged, so error
 * handling stays with callers. The caller suspends until the service call finishes, and cancelling
 * the caller's coroutine also cancels the withContext block.
 */
package com.ixvatia.chat.data.repository

import app.api.BotChatApi
import com.ixvatia.chat.data.chat.FeedTurnReq
import com.ixvatia.chat.data.chat.RecommendResp
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.ChatRegenerate
import com.ixvatia.model.chat.ChatTaskReq
import com.ixvatia.model.chat.ChatTaskResp
import com.ixvatia.sse.data.ChatConversationItem
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every method reads dispatcher, so passing a different CoroutineDispatcher moves all service
 * calls onto it without changing any caller.
 */
class ChatRepositoryImpl(private val apiService: BotChatApi, private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : ChatRepository {
    override suspend fun chatHistory(
        userId: String,
        botId: String, startTime: String, turnCount: String
    ): ApiResult<BaseResponse<List<ChatConversationItem>>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.chatHistory(userId,botId, startTime, turnCount)
        }
    }

    override suspend fun chatRegenerateModelList(turnId: String, answerSentenceId: String): ApiResult<BaseResponse<ChatRegenerate>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.chatRegenerateModelList(turnId, answerSentenceId)
        }
    }

    override suspend fun conversationTaskQuery(req: ChatTaskReq): ApiResult<BaseResponse<ChatTaskResp>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.conversationTaskQuery(req)
        }
    }

    override suspend fun feedbackTurn(userId: String,
                                      botId: String, turnId: String, req: FeedTurnReq): ApiResult<BaseResponse<String>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.feedbackTurn(userId,botId, turnId, req)
        }
    }

    override suspend fun recommendData(): ApiResult<BaseResponse<RecommendResp>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.recommendData()
        }
    }

    override suspend fun sessionChatHistory(conversationId: String, startTime: String?): ApiResult<BaseResponse<List<ChatConversationItem>>, ErrorResponse> {
        return withContext(dispatcher) {
            // startTime is passed before conversationId, the reverse of this method's own
            // parameter order. When editing, keep the argument positions matched to the service
            // signature.
            apiService.sessionChatHistory(startTime,conversationId)
        }
    }

    /**
     * No defaults are written here because they come from the interface. A call with only
     * conversationId therefore still sends the DOWN_SCROLL value and false for including the
     * current turn.
     */
    override suspend fun sessionChatHistoryV2(
        conversationId: String,
        turnId: String?,
        direction: Int?,
        count: Int?,
        isIncludeCurTurn: Boolean?
    ): ApiResult<BaseResponse<ChatConversationItem>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.sessionChatHistoryV2(conversationId, turnId, direction, count, isIncludeCurTurn)
        }
    }
}
