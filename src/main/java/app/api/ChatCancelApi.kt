/*
 * Declares two calls that end chat state: one clears a user's conversation with a bot, and the
 * other cancels a chat.
 */
package app.api

import com.ixvatia.sse.data.ChatIds
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.POST

/**
 * 聊天相关远程操作。
 */
interface ChatCancelApi {
    /**
     * A POST with no body. The user and bot ids travel only in the path, URL-encoded by Retrofit.
     */
    @POST("core/conversations/users/{userId}/bots/{botId}/conversation")
    suspend fun clearConversation(
        @Path("userId") userId: String,
        @Path("botId") botId: String
    ): ApiResult<BaseResponse<String>, ErrorResponse>

    /**
     * Here the ids travel in a ChatIds body instead of the path.
     */
    @POST("core/user/reactions/cancelchat")
    suspend fun cancelChat(@Body req: ChatIds): ApiResult<BaseResponse<Any>, ErrorResponse>
}
