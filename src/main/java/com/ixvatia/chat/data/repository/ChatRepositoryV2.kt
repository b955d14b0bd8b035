/*
 * Contract for chat operations that cancel a chat stream or start a new conversation. Both return
 * the API's success or error result.
 */
package com.ixvatia.chat.data.repository

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.sse.data.ChatIds
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

interface ChatRepositoryV2 {
    suspend fun cancelChatSse(req: ChatIds): ApiResult<BaseResponse<Any>, ErrorResponse>
    suspend fun newConversation(userId: String, botId: String): ApiResult<BaseResponse<String>, ErrorResponse>
}
