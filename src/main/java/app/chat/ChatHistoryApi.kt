package app.chat

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.sse.data.ChatConversationHistoryV3Resp
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2

/**
 * 聊天历史记录 API
 */
interface ChatHistoryApi {

    /**
     * 获取会话聊天历史记录
     * @param conversationId 对话id
     * @param startTime 游标开始时间
     * @param turnCount 拉取会话轮次
     * @param botId 智能体id
     */
    @f_2("core/conversations/conversation/v1")
    suspend fun sessionChatHistoryV3(
        @t_2("conversationId") conversationId: String,
        @t_2("startTime") startTime: Long? = null,
        @t_2("turnCount") turnCount: Int? = null,
        @t_2("botId") botId: String? = null,
    ): ApiResult<BaseResponse<ChatConversationHistoryV3Resp>, ErrorResponse>
}
