/*
 * Models each event of a server-sent chat stream as a subclass of one sealed type, and turns an
 * event name plus its JSON data into that subclass. The companion parse picks a class from the
 * event name, then lets Gson fill it from the data text; an unknown name or JSON that fails to
 * parse yields null. Each subclass reports its own name through eventName, which matches the key
 * parse uses for it, so the two lists must change together. The base fields timestamp and
 * eventIndex are shared by every event.
 */
package com.ixvatia.sse.data

import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * sse消息实体
 */
sealed class SseEventItem {

    /**
     * Each subclass here overrides this with the exact key that parse maps to that class.
     */
    open fun eventName(): String = ""

    /**
     * It lives on the base class, outside every subclass's primary constructor, so it takes no
     * part in the subclasses' equals, hashCode or copy.
     */
    var timestamp: String? = null

    /**
     * Outside code cannot assign it. Gson writes fields directly, so an "eventIndex" key in the
     * data JSON still lands here during parse.
     */
    var eventIndex: Int? = null
        private set

    /**
     * Parcelize writes only primary-constructor properties, so a parcelled and restored instance
     * loses timestamp and eventIndex. The same holds for ChatSuggestionCard, AgentThinking and
     * MusetOperation.
     */
    @Parcelize
    data class SuggestionImageGenerate(
        val botId: String?,
        val content: String?
    ) : SseEventItem(), Parcelable {
        override fun eventName(): String = "suggestionImageGenerate"
    }

    //深度服务内容
    data class DeepThink(
        val skipButtonVisible: Boolean?,
        val agentId: String? = null,
        val modelId: String? = null,
        val aiAbility: SseAbility? = null,
        val abilities: List<SseAbility>? = null
    ) : SseEventItem() {
        override fun eventName(): String = "deepThink"
    }

    //记录sse断开的时候最后一个index
    data class SseLastIndex(
        val lastIndex: Int? = null
    ) : SseEventItem() {
        /**
         * The match in parse is case-sensitive, so only the exact key "SSELastIndex" reaches this
         * class.
         */
        override fun eventName(): String = "SSELastIndex"
    }

    //深度思考
    data class SseThinking(
        val thinkIndex: Int? = null,
        val appHeadTitle: String? = null,
        var content: String? = null,
        var selected: Boolean? = null, //选择
    ) : SseEventItem() {
        /**
         * content and selected are var, so a holder can change them in place; both are constructor
         * properties, so such changes also change equals and hashCode.
         */
        override fun eventName(): String = "thinking"
    }

    //主要消息
    data class Message(
        val content: String? = "",
        val isAppend: Boolean = true,
        @SerializedName("suanli")
        val coin: CoinObj? = null,
        val coinErrTextConfig: String? = null
    ) : SseEventItem() {
        override fun eventName(): String = "message"
    }

    //问题推荐
    data class SuggestedQuestions(
        val content: String?,
        val sqs: List<String>? = null
    ) : SseEventItem() {
        override fun eventName(): String = "suggestedQuestions"
    }

    //联网
    data class OnlineSearch(
        val content: OnlineSearchObj?
    ) : SseEventItem() {

        /**
         * Removes null entries from the details list in place and then returns that same list.
         * Every later reader of content therefore sees the cleaned list, and the result is null
         * when content or details is null.
         */
        fun getRealOnlineSearchDetail(): ArrayList<OnlineSearchDetail>? {
            //去除List里面的null对象
            content?.details?.removeAll { it == null }
            return content?.details
        }

        override fun eventName(): String = "onlineSearch"
    }

    data class XbbEvent(
        val content: SqOtherBot?
    ) : SseEventItem() {
        /**
         * The reported name differs from the class name, and parse routes "suggestionR1" here.
         */
        override fun eventName(): String = "suggestionR1"
    }

    //联网
    data class WebSearch(
        val content: String?
    ) : SseEventItem() {
        override fun eventName(): String = "webSearch"
    }

    data class WebSearchDetail(
        val content: WebSearchContent?
    ) : SseEventItem() {
        override fun eventName(): String = "webSearchDetail"
    }

    data class TermHighLight(
        val content: List<TermHighLightItem>?
    ) : SseEventItem() {
        override fun eventName(): String = "termHighLight"
    }

    data class MarkingHighLight(
        val content: List<TermHighLightItem>?
    ) : SseEventItem() {
        override fun eventName(): String = "markingHighLight"
    }

    //封禁
    data class Banned(
        val code: Int?,
        val content: String?
    ) : SseEventItem() {
        override fun eventName(): String = "banned"
    }

    //错误
    data class Error(
        val code: Int?,
        val message: String?,
        val toast: String? = null
    ) : SseEventItem() {
        override fun eventName(): String = "error"
    }

    //关闭
    data class Close(
        val code: Int?
    ) : SseEventItem() {
        override fun eventName(): String = "close"
    }

    //问答Id返回
    data class Opened(
        val conversationId: String?,
        val turnId: String?,
        val querySentenceId: String?,
        val answerSentenceId: String?
    ) : SseEventItem() {
        companion object {
            /**
             * This constant, the literal returned by eventName below and the "opened" key in parse
             * must hold the same text.
             */
            const val EVENT_NAME = "opened"
        }

        override fun eventName(): String = "opened"
    }

    //Ref
    data class RefHostName(
        val content: RefHostNameContent?
    ) : SseEventItem() {
        override fun eventName(): String = "refHostName"
    }

    //loading事件
    data class Loading(
        @SerializedName(value = "sub_type")
        val subType: String?,
        @SerializedName(value = "content")
        val content: String?,
        @SerializedName(value = "image_resolution")
        val imageWH: String?
    ) : SseEventItem() {
        override fun eventName(): String = "loading"
        enum class LoadingSubType {
            loading,
        }
        /**
         * It is declared in the body, not the constructor, so equals, hashCode and copy ignore it,
         * and a copy() starts with it null.
         */
        var placeholderContent: String? = null

        /**
         * Both null and empty imageWH fall back, so an event without "image_resolution" gives
         * "1024x1024", while "512x768" is returned as is. The smart cast works because imageWH is
         * a val.
         */
        fun getImageWHOrDefault(): String {
            return if (imageWH.isNullOrEmpty()) "1024x1024" else imageWH
        }
    }

    /**
     * chat的卡片
     */
    @Parcelize
    data class ChatSuggestionCard(
        val type: String?,
        val chatCardInfo: ChatCardInfo? = null
    ) : SseEventItem(), Parcelable {
        override fun eventName(): String = "chatSuggestionCard"
    }

    /**
     * agent 思考 工具 agentThinking
     */
    @Parcelize
    data class AgentThinking(
        /**
         * [AgentThinkingStage] 为空时 [isUnknownStage] 返回 true。
         */
        val stage: AgentThinkingStage?,
        val title: String?,
        val content: AgentThinkingContent?,
        val toolName: AgentToolType?,
    ) : SseEventItem(), Parcelable {
        override fun eventName(): String = "agentThinking"
        /**
         * Gson leaves an enum property null when the JSON lacks the key or holds a name matching
         * no constant, so both cases count as unknown here.
         */
        fun isUnknownStage(): Boolean {
            return stage == null
        }
    }

    /**
     * Muset tool use 工具相关事件
     */
    data class WritingToolUse(
        val wrapperId: String? = null,
        val start: String? = null,
        val end: String? = null,
        val extra: WritingToolUseExtra? = null,
        val data: WritingToolUseData? = null
    ) : SseEventItem() {
        companion object {
            const val EVENT_NAME = "writingToolUse"
        }

        /**
         * Reusing the constant keeps the reported name from drifting away from the key that parse
         * checks.
         */
        override fun eventName(): String = EVENT_NAME
    }

    /**
     * Muset 画布操作工具协议
     */
    @Parcelize
    data class MusetOperation(
        @SerializedName(value = "tool_name")
        val toolName: String?,
        val result: MusetOperationResult?,
        val linkInfo: WritingToolUseLinkInfo?
    ) : SseEventItem(), Parcelable {
        companion object {
            const val EVENT_NAME = "operation"
            const val TOOL_CANVAS_OPERATION = "canvas_operation"
        }

        override fun eventName(): String = EVENT_NAME
    }

    /**
     * 广告事件
     */
    data class AdLoad(
        val showType: String,
        val adPayload: AdPayload,
        val adExt: AdExt?
    ) : SseEventItem() {
        override fun eventName(): String = "adLoad"
    }

    //agentHTMl服务内容
    data class HtmlCodeBlock(val whiteBoardEnabled: Boolean?) : SseEventItem() {
        override fun eventName(): String = "htmlCodeBlock"
    }

    /**
     * 答案可视化事件
     */
    data class AnswerVisualization(
        val content: String?
    ) : SseEventItem() {
        override fun eventName(): String = "answerVisualization"
    }

    /**
     * 结束事件
     */
    data object GenerateEnd : SseEventItem() {
        /**
         * It has no fields, so it carries only the fact that generation ended plus the inherited
         * timestamp and eventIndex.
         */
        override fun eventName(): String = "generateEnd"
    }

    companion object {
        fun parse(event: String?, data: String, gson: Gson): SseEventItem? {
            // The event name alone chooses the class: "message" selects Message, a null or
            // unlisted name gives null, and parse then returns null without touching data.
            val targetClass: Class<*>? = when (event) {
                "message" -> Message::class.java
                "suggestedQuestions" -> SuggestedQuestions::class.java
                "opened" -> Opened::class.java
                "error" -> Error::class.java
                "onlineSearch" -> OnlineSearch::class.java
                "suggestionR1" -> XbbEvent::class.java
                "webSearch" -> WebSearch::class.java
                "webSearchDetail" -> WebSearchDetail::class.java
                "thinking" -> SseThinking::class.java
                "close" -> Close::class.java
                "deepThink" -> DeepThink::class.java
                "banned" -> Banned::class.java
                "refHostName" -> RefHostName::class.java
                "loading" -> Loading::class.java
                "chatSuggestionCard" -> ChatSuggestionCard::class.java
                "writingToolUse" -> WritingToolUse::class.java
                "operation" -> MusetOperation::class.java
                "termHighLight" -> TermHighLight::class.java
                "SSELastIndex" -> SseLastIndex::class.java
                "markingHighLight" -> MarkingHighLight::class.java
                "agentThinking" -> AgentThinking::class.java
                "suggestionImageGenerate" -> SuggestionImageGenerate::class.java
                "htmlCodeBlock" -> HtmlCodeBlock::class.java
                "generateEnd" -> GenerateEnd::class.java
                "answerVisualization" -> AnswerVisualization::class.java
                "adLoad" -> AdLoad::class.java
                else -> null
            }
            // For example, parse("message", "{\"content\":\"hi\"}", gson) yields Message(content =
            // "hi").
            return targetClass?.let {
                try {
                    // Gson returns null for empty data, hence the nullable cast. Malformed JSON
                    // throws, and the catch below prints the trace and returns null, so callers
                    // see a parse failure and an unknown event the same way.
                    gson.fromJson(data, it) as SseEventItem?
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
