/*
 * Implements the chat history repository by handing each call to ChatHistoryApi on a chosen
 * dispatcher and returning its ApiResult unchanged.
 */
package com.ixvatia.muset.data.repository

import app.chat.ChatHistoryApi
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.sse.data.ChatConversationHistoryV3Resp
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Passing a different dispatcher changes where the API call runs.
 */
class  MusetRepositoryImpl(
    private val apiService: ChatHistoryApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : MusetRepository {

    override suspend fun sessionChatHistoryV3(
        conversationId: String,
        startTime: Long?,
        turnCount: Int?,
        botId: String?
    ): ApiResult<BaseResponse<ChatConversationHistoryV3Resp>, ErrorResponse> {
        // withContext suspends the caller until the call finishes on dispatcher, then resumes it
        // with the result.
        return withContext(dispatcher) {
            apiService.sessionChatHistoryV3(conversationId, startTime, turnCount, botId)
        }
    }
}
