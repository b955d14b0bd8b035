/*
 * Wraps the two chat-control calls of ChatCancelApi behind ChatRepositoryV2. Each method moves
 * onto the injected dispatcher, which is Dispatchers.IO unless another is passed, and returns the
 * API's ApiResult without changing it.
 */
package com.ixvatia.chat.data.repository

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.sse.data.ChatIds
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

import app.api.ChatCancelApi

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatRepositoryImplV2(
    private val apiService: ChatCancelApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ChatRepositoryV2 {


    /**
     * withContext suspends the caller until the request finishes on the dispatcher, so the calling
     * coroutine's thread is not blocked. Errors come back inside ApiResult as ErrorResponse and
     * are not rethrown here.
     */
    override suspend fun cancelChatSse(req: ChatIds): ApiResult<BaseResponse<Any>, ErrorResponse> =
        withContext(dispatcher) {
            apiService.cancelChat(req)
        }

    /**
     * Starting a new conversation is done by calling clearConversation with the same userId and
     * botId.
     */
    override suspend fun newConversation(userId: String, botId: String): ApiResult<BaseResponse<String>, ErrorResponse> =
        withContext(dispatcher) {
            apiService.clearConversation(userId, botId)
        }

}
