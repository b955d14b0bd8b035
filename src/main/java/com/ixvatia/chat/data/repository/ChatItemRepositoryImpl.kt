/*
 * Wraps two BotChatApi calls so that each runs on the injected dispatcher, which is IO unless
 * another is passed. The API result is returned as it is, for the caller to unpack.
 */
package com.ixvatia.chat.data.repository

import app.api.BotChatApi
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.chat.data.chat.ChatActionDeleteReq
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Actions on single conversation items: marking a conversation read, deleting favorites.
 */
class ChatItemRepositoryImpl(
    private val botChatApi: BotChatApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /** core/conversations/beRead */
    suspend fun beRead(conversationId: String): ApiResult<BaseResponse<Any>, ErrorResponse> =
        withContext(dispatcher) {
            // The conversation id is sent as a one-entry map under the key conversationId.
            botChatApi.markConversationsRead(mapOf("conversationId" to conversationId))
        }

    /** core/user/reactions/delete/v1 */
    suspend fun chatActionDelete(chatActionDeleteReq: ChatActionDeleteReq): ApiResult<BaseResponse<Any>, ErrorResponse> =
        withContext(dispatcher) {
            // The request object is passed through unchanged, and the response body is typed only
            // as Any.
            botChatApi.chatActionDelete(chatActionDeleteReq)
        }
}
