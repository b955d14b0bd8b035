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
    fun stop(signal: Signal? = null)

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
        class Hint(msg: String) : Signal(msg)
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
     * message (the event index, set by [code]), flag and text (the chat time id, set by [text]) are
     * declared in the sealed base class, not in any constructor, so data-class equals, hashCode,
     * toString and copy ignore them. A copy() starts again with null, null and an empty text.
     */
    sealed class ChatEvent {
        var message: Int? = null
        var flag: Boolean? = null
        var text: String = ""

        fun text(timeId: String): ChatEvent = apply { text = timeId }

        fun flag(value: Boolean): ChatEvent = apply { flag = value }

        data class AgentThinkingEvent(val content: SseEventItem.AgentThinking) : ChatEvent() {
            val thinkingValue get() = content
        }

        /**
         * SSE流打开事件 - 提供会话控制必要的ID信息
         * @param conversationId 会话ID，用于标识整个对话
         * @param turnId 轮次ID，用于标识当前轮次的对话
         * @param querySentenceId 查询语句ID，标识用户的提问
         * @param answerSentenceId 回答语句ID，标识AI的回答
         * @param timestamp 事件时间戳
         */
        data class OpenedEvent(
            val conversationId: String?,
            val turnId: String?,
            val querySentenceId: String?,
            val answerSentenceId: String?,
            val timestamp: String? = null
        ) :
            ChatEvent() {
            val conversationIdValue get() = conversationId
            val turnIdValue get() = turnId
            val querySentenceIdValue get() = querySentenceId
            val answerSentenceIdValue get() = answerSentenceId
            val timestampValue get() = timestamp
        }

        data class DeepThinkEvent(val eventItem: SseEventItem.DeepThink) : ChatEvent()

        data class ThinkingEvent(val eventItem: SseEventItem.SseThinking) : ChatEvent() {
            val eventItemValue get() = eventItem
        }

        /**
         * 消息内容事件 - 传递AI生成的文本内容片段
         * @param content 消息内容片段
         */
        data class MessageEvent(val content: String, val isAppend: Boolean = true) : ChatEvent() {
            val contentValue get() = content
            val isAppendValue get() = isAppend
        }

        /**
         * 搜索消息内容事件 - 通过消息内容传递搜索信息
         * @param isWebSearch 是否为联网搜索类型
         */
        data class SearchMessageEvent(val content: String, val isWebSearch: Boolean) : ChatEvent() {
            val contentValue get() = content
            val isWebSearchValue get() = isWebSearch
        }

        data class OnlineSearchEvent(val content: List<OnlineSearchDetail>?) : ChatEvent() {
            val detailList get() = content?.toMutableList()
        }

        data class MusetOperationEvent(val content: SseEventItem.MusetOperation) :
            ChatEvent() {
            val operationValue get() = content
        }

        /**
         * 高亮专有名词事件
         * 用于标记消息中出现的专有名词
         */
        data class MarkingHighLightEvent(val content: List<TermHighLightItem>?) : ChatEvent() {
            val highlightItems get() = content?.toMutableList()
        }

        /**
         * This has the same payload type as MarkingHighLightEvent, but the two are separate
         * classes. Equal lists still make unequal events, so listeners must tell them apart by type.
         */
        data class TermHighLightEvent(val content: List<TermHighLightItem>?) : ChatEvent() {
            val highlightItems get() = content?.toMutableList()
        }

        data class RefHostNameEvent(val content: RefHostNameContent?) : ChatEvent() {
            val contentValue get() = content
        }

        data class WritingToolUseEvent(val content: SseEventItem.WritingToolUse) : ChatEvent() {
            val contentValue get() = content
        }

        /**
         * 网页搜索详情事件
         * @param content 网页搜索内容
         */
        data class WebSearchDetailEvent(val content: WebSearchContent?) : ChatEvent() {
            val contentValue get() = content
        }

        /**
         * adPayload is required while adExt may be null, so an ad event cannot be built without a
         * payload.
         */
        data class AdLoadEvent(
            val showType: String,
            val adPayload: AdPayload,
            val adExt: AdExt?
        ) : ChatEvent()

        /**
         * 生成结束事件
         * @param coin 币相关信息
         */
        data class GenerateEndEvent(
            @Deprecated("内容没值")
            val content: String,
            val coin: CoinObj? = null,
            var coinErrTextConfig: String? = null,
        ) : ChatEvent() {
            val coinValue get() = coin
            val coinErrTextValue get() = coinErrTextConfig

            fun coinErrTextConfig(value: String?): GenerateEndEvent = apply { coinErrTextConfig = value }
        }

        /**
         * 生成开始事件
         */
        data object GenerateStartEvent : ChatEvent()

        /**
         * 会话结束事件 - 表示对话会话的正常结束
         * @param cards 卡片列表，用于展示相关内容
         * @param sqs 小助手相关建议列表
         * @param xbbEvent 小不点相关建议
         */
        data class FinishEvent(
            @Deprecated("内容没值")
            val content: String,
            val sqs: List<String>?,
            val xbbEvent: SqOtherBot?,
            val cards: List<Any?>?,
            var status: Signal = Signal.Close,
            var messageInfo: ConversationInfo,
            var coin: CoinObj? = null,
            var coinErrTextConfig: String? = null,
            var chatSuggestionCard: SseEventItem.ChatSuggestionCard? = null,
            var imageGenerates: List<SseEventItem.SuggestionImageGenerate> = emptyList()
        ) :
            ChatEvent() {
            val contentValue get() = content
            val sqsValue get() = sqs
            val cardsValue get() = cards
            val conversationInfoValue get() = messageInfo
            val coinValue get() = coin
            val coinErrTextConfigValue get() = coinErrTextConfig
            val chatSuggestionCardValue get() = chatSuggestionCard
            val suggestionImageGenerateListValue get() = imageGenerates

            fun status(value: Signal): FinishEvent = apply { status = value }

            fun coin(value: CoinObj?): FinishEvent = apply { coin = value }

            fun coinErrTextConfig(value: String?): FinishEvent = apply { coinErrTextConfig = value }
        }

        /**
         * 封禁事件 - 表示对话因违规被封禁
         * @param content 封禁说明内容
         */
        data class BannedEvent(
            val content: String?,
            var messageInfo: ConversationInfo) : ChatEvent() {
            val conversationInfoValue get() = messageInfo
        }

        /**
         * 错误事件 - 表示对话过程中发生的异常
         * @param code 错误码
         * @param content 错误内容
         */
        data class ErrorEvent(
            val code: Int?, val content: String?,
            var messageInfo: ConversationInfo,
            var toast: String? = null
        ) : ChatEvent() {
            val codeValue get() = code
            val contentValue get() = content
            val conversationInfoValue get() = messageInfo

            fun toast(value: String?): ErrorEvent = apply { toast = value }
        }

        data class SseLastIndexEvent(
            val lastIndex: Int?
        ) : ChatEvent() {
            val lastIndexValue get() = lastIndex
        }

        /**
         * All fields default to null, so an event can carry none, one or more values.
         */
        data class SseEventExtraEvent(
            val whiteBoardEnabled: Boolean? = null,
            val whiteBoardUrl: String? = null,
            val answerVisualization: String? = null
        ) : ChatEvent() {
            val whiteBoardEnabledValue get() = whiteBoardEnabled
            val whiteBoardUrlValue get() = whiteBoardUrl
        }

        /**
         * 连接事件 - 表示正在连接服务器
         */
        data object ConnectingEvent : ChatEvent()
    }

    /**
     * SSE事件回调接口 - 定义处理SSE事件的标准方法
     */
    fun interface ChatEventListener {
        /**
         * 处理聊天事件
         * @param event 具体的事件内容
         */
        fun onEvent(event: ChatEvent)
    }
}

/**
 * Sets the event index ([StreamWriter.ChatEvent.message]) and returns the same event, keeping its
 * type for the calls chained after it.
 */
fun <T : StreamWriter.ChatEvent> T.code(index: Int?): T = apply { message = index }
