/*
 * Declares how a conversation's chat history is loaded, as an ApiResult holding either a wrapped
 * response or an error response.
 */
package com.ixvatia.muset.data.repository

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.sse.data.ChatConversationHistoryV3Resp
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

interface MusetRepository {
    /**
     * Only conversationId is required; the other filters default to null, and overrides use these
     * defaults.
     */
    suspend fun sessionChatHistoryV3(
        conversationId: String,
        startTime: Long? = null,
        turnCount: Int? = null,
        botId: String? = null,
    ): ApiResult<BaseResponse<ChatConversationHistoryV3Resp>, ErrorResponse>

}
