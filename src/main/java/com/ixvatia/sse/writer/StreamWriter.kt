package com.ixvatia.sse.writer

import com.ixvatia.sse.SseEventCallback
import com.ixvatia.sse.data.AdExt
import com.ixvatia.sse.data.AdPayload
import com.ixvatia.sse.data.CoinObj
import com.ixvatia.sse.data.OnlineSearchDetail
import com.ixvatia.sse.data.RefHostNameContent
import com.ixvatia.sse.data.SqOtherBot
import com.ixvatia.sse.data.SseEventItem
import com.ixvatia.sse.data.TermHighLightItem
import com.ixvatia.sse.data.WebSearchContent

/**
 * Extending SseEventCallback means every writer also receives the callback events.
 */
interface StreamWriter : SseEventCallback {
    /**
     * 流是否还活跃
     */
    fun isActive(): Boolean

    fun isStopped(): Boolean

    /**
     * 开始
     */
    fun start()

    /**
     * 停止写入
     */
    fun destroy(signal: Signal? = null)

    /**
     * 取消流
     */
    fun cancel()

    /**
     * Only Close carries a null message. Every other signal is built from a non-null string, so a
     * null message identifies Close.
     */
    sealed class Signal(val message: String?) {
        data object Close : Signal(null)
        class Notice(msg: String) : Signal(msg)
        class Hint2(msg: String) : Signal(msg)
        class Problem(msg: String) : Signal(msg)
    }

    /**
     * conversationIdReq is fixed at construction. The remaining fields are vars that start as null
     * and are filled as the stream answers. Mutating them changes equals and hashCode, so an
     * instance used as a map key or set element can no longer be found.
     */
    data class ConversationInfo(
        // SSE query中发送的slug
        val conversationIdReq: String?,

        /** 以下为SSE 收到返回的数据*/

        // 实际的slug
        var conversationId: String? = null,
        // 实际的turnId
        var turnId: String? = null,
        // 实际的querySentenceId
        var querySentenceId: String? = null,
        // 实际的answerSentenceId
        var answerSentenceId: String? = null,
    )

    /**
     * index, flag and raw are declared in the sealed base class, not in any constructor, so
     * data-class equals, hashCode, toString and copy ignore them. A copy() starts again with null,
     * null and an empty raw string.
     */
    sealed class ChatEvent {
        var index: Int? = null
        var flag: Boolean? = null
        var raw: String = ""

        data class AgentThinking(val content: SseEventItem.AgentThinking) : ChatEvent()

        /**
         * SSE流打开事件 - 提供会话控制必要的ID信息
         * @param conversationId 会话ID，用于标识整个对话
         * @param turnId 轮次ID，用于标识当前轮次的对话
         * @param querySentenceId 查询语句ID，标识用户的提问
         * @param answerSentenceId 回答语句ID，标识AI的回答
         * @param timestamp 事件时间戳
         */
        data class Opened(
            val conversationId: String?,
            val turnId: String?,
            val querySentenceId: String?,
            val answerSentenceId: String?,
            val timestamp: String? = null
        ) :
            ChatEvent()

        data class DeepThink(val eventItem: SseEventItem.DeepThink) : ChatEvent()

        data class Thinking(val eventItem: SseEventItem.SseThinking) : ChatEvent()

        /**
         * 消息内容事件 - 传递AI生成的文本内容片段
         * @param content 消息内容片段
         */
        data class Message(val content: String, val isAppend: Boolean = true) : ChatEvent()

        /**
         * 搜索消息内容事件 - 通过消息内容传递搜索信息
         * @param isWebSearch 是否为联网搜索类型
         */
        data class SearchMessage(val content: String, val isWebSearch: Boolean) : ChatEvent()

        data class OnlineSearch(val content: List<OnlineSearchDetail>?) : ChatEvent()

        data class MusetOperation(val content: SseEventItem.MusetOperation):
            ChatEvent()

        /**
         * 高亮专有名词事件
         * 用于标记消息中出现的专有名词
         */
        data class MarkingHighLight(val content: List<TermHighLightItem>?) : ChatEvent()

        /**
         * This has the same payload type as MarkingHighLight, but the two are separate classes.
         * Equal lists still make unequal events, so listeners must tell them apart by type.
         */
        data class TermHighLight(val content: List<TermHighLightItem>?) : ChatEvent()

        data class RefHostName(val content: RefHostNameContent?) : ChatEvent()

        data class WritingToolUse(val content: SseEventItem.WritingToolUse) : ChatEvent()

        /**
         * 网页搜索详情事件
         * @param content 网页搜索内容
         */
        data class WebSearchDetail(val content: WebSearchContent?) : ChatEvent()

        /**
         * adPayload is required while adExt may be null, so an ad event cannot be built without a
         * payload.
         */
        data class AdLoad(
            val showType: String,
            val adPayload: AdPayload,
            val adExt: AdExt?
        ) : ChatEvent()

        /**
         * 生成结束事件
         * @param coin 币相关信息
         */
        data class GenerateEnd(
            @Deprecated("内容没值")
            val content: String,
            val coin: CoinObj? = null,
            var coinErrTextConfig: String? = null,
        ) : ChatEvent()

        /**
         * 生成开始事件
         */
        data object GenerateStart : ChatEvent()

        /**
         * 会话结束事件 - 表示对话会话的正常结束
         * @param cards 卡片列表，用于展示相关内容
         * @param sqs 小助手相关建议列表
         * @param xbbEvent 小不点相关建议
         */
        data class Finish(
            @Deprecated("内容没值")
            val content: String,
            val sqs: List<String>?,
            val xbbEvent: SqOtherBot?,
            val cards: List<Any?>?,
            var status: Signal = Signal.Close,
            var conversationInfo: ConversationInfo,
            var coin: CoinObj? = null,
            var coinErrTextConfig: String? = null,
            var chatSuggestionCard: SseEventItem.ChatSuggestionCard? = null,
            var suggestionImageGenerateList: List<SseEventItem.SuggestionImageGenerate> = emptyList()
        ) :
            ChatEvent()

        /**
         * 封禁事件 - 表示对话因违规被封禁
         * @param content 封禁说明内容
         */
        data class Banned(
            val content: String?,
            var conversationInfo: ConversationInfo) : ChatEvent()

        /**
         * 错误事件 - 表示对话过程中发生的异常
         * @param code 错误码
         * @param content 错误内容
         */
        data class Error(
            val code: Int?, val content: String?,
            var conversationInfo: ConversationInfo,
            var toast: String? = null
        ) : ChatEvent()

        data class SseLastIndex(
            val lastIndex: Int?
        ) : ChatEvent()

        /**
         * Both fields default to null, so an event can carry neither, one or both values.
         */
        data class SseEventExtra(
            val whiteBoardEnabled: Boolean? = null,
            val whiteBoardUrl: String? = null
        ) : ChatEvent()

        /**
         * 连接事件 - 表示正在连接服务器
         */
        data object Connecting : ChatEvent()
    }

    /**
     * SSE事件回调接口 - 定义处理SSE事件的标准方法
     */
    interface ChatEventListener {
        /**
         * 处理聊天事件
         * @param event 具体的事件内容
         */
        fun onEvent(event: ChatEvent)
    }
}
