/*
 * Holds the client-side state of one chat message. The identity fields go to ChatItemBase, and the
 * streamed answer data (search details, highlights, thinking, coin cost, events) is kept in
 * mutable fields. putHighLight merges incoming highlight ranges into onlyHighLight, and
 * addOnlineSearchDetail accumulates search details across calls. The coin error config is parsed
 * lazily from a JSON string and cached. The feedback and favorite helpers turn the current integer
 * state into the action string to send, and into the value to store once the action succeeds.
 */
package com.ixvatia.chat.data.chat

import com.blankj.utilcode.util.GsonUtils
import com.ixvatia.model.chat.ChatQuerySource
import com.ixvatia.sse.data.ChatCardInfo
import com.ixvatia.sse.data.ChatYsMdMediaItem
import com.ixvatia.sse.data.CoinErrTextConfigObj
import com.ixvatia.sse.data.CoinObj
import com.ixvatia.sse.data.DeepResearch
import com.ixvatia.sse.data.MediaInfo
import com.ixvatia.sse.data.OnlineSearchDetail
import com.ixvatia.sse.data.OnlineSearchObj
import com.ixvatia.sse.data.RefInfo
import com.ixvatia.sse.data.SSEReq
import com.ixvatia.sse.data.SqOtherBot
import com.ixvatia.sse.data.SseEventItem
import com.ixvatia.sse.data.TermHighLightItem
import com.ixvatia.sse.data.Thinking
import com.ixvatia.sse.data.WebSearchContent
import com.ixvatia.sse.data.WritingToolUseItem

/**
 * Only the first six parameters reach ChatItemBase; sentTime, feedback and timestamp are kept
 * here.
 */
class ChatItem(
    userId: String = "",
    botId: String = "",
    contents: String? = "",
    conversationId: String = "",
    turnId: String = "",
    sentenceId: String = "",
    sentTime: String? = "",
    var feedback: Int = 0,//0 未评价  1 点赞 2 踩
    var timestamp: String? = null,
) : ChatItemBase(userId, botId, contents, conversationId, turnId, sentenceId) {
    /**
     * Holds the output of putHighLight; each merge replaces the whole list.
     */
    var onlyHighLight: MutableList<TermHighLightItem> = mutableListOf()
    var qStatus: QuestionStatus = QuestionStatus.connect
    var showSelectStatus: Int = 0 // 0 不可选 1 未选 2 已选
    var answerStatus: AnswerStatus = AnswerStatus.end
    var answerFinishStatus: AnswerFinishStatus = AnswerFinishStatus.CLOSE
    var messageLoadingText: String = ""
    var onlineSearchDetail: OnlineSearchObj? = null
    var sseState: Int? = null

    // 路由引导
    var chatCardInfo: ChatCardInfo? = null

    /**
     * xbb指令相关事件
     */
    var xbbEvent: SqOtherBot? = null

    /**
     * 问题答案关键点高亮
     */
    var termHighLight: MutableList<TermHighLightItem>? = null

    var markingHighLight: List<TermHighLightItem>? = null

    var mediaInfos: List<MediaInfo>? = null // 搜索信息 （不显示给用户）
    /**
     * 思考
     */
    var thinking: Thinking? = null

    var isNewStart4Answer: String = "0"

    /**
     * 建议回复内容
     */
    var suggestedQuestions: List<String>? = listOf()

    var onlineSearchClose: Boolean? = null

    /**
     * 是否为深度思考
     */
    var deepSeekClose: Boolean? = null

    var whiteBoardEnabled: Boolean? = null

    var whiteBoardUrl: String? = null

    var refHostName: MutableList<RefInfo>? = null

    @Transient
    var refer4Question: ChatQuestionRefer? = null

    /**
     * coin接口返回
     */
    var coin: CoinObj? = null

    var coinErrTextConfig: String? = null

    /**
     * Parsed cache of coinErrTextConfig, kept out of JSON for the same reason.
     */
    @Transient
    var coinErrTextConfigObj: CoinErrTextConfigObj? = null

    /**
     * Parses only on first use; pass reParse = true after coinErrTextConfig changes, or the stale
     * cached object is returned.
     */
    fun getCoinErrConfig(reParse: Boolean = false): CoinErrTextConfigObj? {
        if (coinErrTextConfigObj == null || reParse) {
            coinErrTextConfigObj =
                GsonUtils.fromJson(coinErrTextConfig, CoinErrTextConfigObj::class.java)
        }
        return coinErrTextConfigObj
    }


    /**
     * Returns 0.0 when no coin object is present.
     */
    fun getCostNumber(): Double {
        return coin?.costNumber ?: 0.0
    }

    /**
     * Kept only so copy() can pass it through; timestamp carries the send time instead.
     */
    @Deprecated("作废，使用字段timestamp")
    private var sentTime: String? = sentTime

    /**
     * sse请求体
     */
    var sseReq: SSEReq? = null

    var onlyShowContent: Boolean = false//本地指令才会使用

    var ttsAutoPlayOnce: Boolean? = null

    /**
     * 贴内容
     */
    var medias: Map<String, ChatYsMdMediaItem>? = null
    var webSearch: WebSearchContent? = null

    /**
     *  ============= 事件系列 start =============
     */

    var answerFinishMessage: String? = null

    var answerIsPolling: Boolean = false

    var agentThinkingList: MutableList<SseEventItem.AgentThinking> = mutableListOf()

    var suggestionImageGenerateList: List<SseEventItem.SuggestionImageGenerate> =
        listOf()

    var musetOperationList: MutableList<SseEventItem.MusetOperation> = mutableListOf()

    /**
     *  ============= 事件系列 end =============
     */
    var deepResearch: DeepResearch? = null

    @Transient
    var querySource: ChatQuerySource = ChatQuerySource.chat_keyboard

    /**
     * 服务器最后同步的event idx
     */
    var lastEventIndexServer: Int? = null

    /**
     * 本地同步的最后index
     */
    var lastEventIndexLocal: Int? = null

    /**
     * 是否收藏 0 未收藏  1 收藏
     */
    var isFavorited: Int = 0

    /**
     * Fills conversationId, turnId, sentenceId and sentTime with empty strings.
     */
    constructor(userId: String, botId: String, contents: String) : this(
        userId, botId, contents, "", "", "", ""
    )

    var writingToolUse: MutableMap<String, WritingToolUseItem>? = null

    /**
     * Builds a fresh object holding the old details followed by the new ones, so 2 existing plus 3
     * new yields 5 in that order; only the details list carries over from the previous object.
     */
    fun addOnlineSearchDetail(details: MutableList<OnlineSearchDetail>) {
        val onlineSearchObj = OnlineSearchObj(details = arrayListOf<OnlineSearchDetail>())
        onlineSearchDetail?.details?.let {
            onlineSearchObj.details?.addAll(it)
        }
        onlineSearchObj.details?.addAll(details)
        onlineSearchDetail = onlineSearchObj
    }


    /**
     * A non-empty refHostName wins; otherwise the search result's own host list, or null, is
     * returned.
     */
    fun getRefHostInfoList(): List<RefInfo>? {
        return if (refHostName.isNullOrEmpty()) onlineSearchDetail?.refHostInfoList else refHostName
    }


    /**
     * For example, turnId "t1" and sentenceId "3" give "t1_3".
     */
    fun getTsId(): String {
        return "${turnId}_${sentenceId}"
    }

    /**
     * 判断检索是否有值，用来展会 意图理解
     */
    fun hasOtherDisplayInfo(): Boolean {
        return onlineSearchDetail != null || !(thinking?.appHeadTitle.isNullOrBlank())
    }

    // 高亮展示
    fun putHighLight(highLight: MutableList<TermHighLightItem>?) {
        // A null input leaves onlyHighLight untouched.
        if (highLight == null) return

        // 合并这两个列表
        val mergedList =
            (onlyHighLight.map {
                it.copy(
                    mergeLevel = 1
                )
            } + highLight.map {
                it.copy(
                    mergeLevel = 2
                )
            }).sortedBy { it.match_from }

        val result = mutableListOf<TermHighLightItem>()

        for (item in mergedList) {
            // A range is kept only if it starts strictly after the last kept range ends, so
            // match_to equal to match_from counts as overlap.
            if (result.isEmpty() || result.last().match_to < item.match_from) {
                result.add(item)
            } else {
                // On overlap, an existing range replaces an incoming one; any other overlap drops
                // the later item. For example, incoming [0,4] is added first, then existing [2,6]
                // replaces it, leaving [2,6].
                if (result.last().mergeLevel == 2 && item.mergeLevel == 1) {
                    result[result.size - 1] = item
                } else {
                    continue
                }
            }
        }

        onlyHighLight = result
    }

    /**
     * Only constructor values are copied; status, highlights, search, coin and event fields start
     * at their defaults.
     */
    override fun copy(): ChatItem {
        val item = ChatItem(
            userId = userId,
            botId = botId,
            contents = contents,
            conversationId = conversationId,
            turnId = turnId,
            sentenceId = sentenceId,
            sentTime = sentTime,
            feedback = feedback,
            timestamp = timestamp
        )

        return item
    }

    fun isFavorited(): Boolean {
        return isFavorited == 1
    }

    /**
     * Chooses the request action from the current state; call favoritedActionSuc only after that
     * request succeeds, so the flag flips.
     */
    fun favoritedAction(): String {
        return if (isFavorited == 0) "favorite" else "cancel_favorite"
    }

    fun favoritedActionSuc() {
        isFavorited = if (isFavorited == 0) 1 else 0
    }

    /**
     * From liked (1) the dislike request must cancel the like first, hence "cancel,dislike".
     */
    fun getFeedbackActions4DisLike(): String {
        return when (feedback) {
            0 -> "dislike"
            2 -> "cancel"
            else -> "cancel,dislike"
        }
    }

    fun getFeedbackActions4Like(): String {
        return when (feedback) {
            0 -> "like"
            1 -> "cancel"
            else -> "cancel,like"
        }
    }

    /**
     * Toggle rule: 0 becomes 2, 2 becomes 0, and liked (1) becomes 2.
     */
    fun getFeedbackResult4DisLike(): Int {
        return when (feedback) {
            0 -> 2
            2 -> 0
            else -> 2
        }
    }

    /**
     * Mirror of the dislike rule: 0 becomes 1, 1 becomes 0, and disliked (2) becomes 1.
     */
    fun getFeedbackResult4Like(): Int {
        return when (feedback) {
            0 -> 1
            1 -> 0
            else -> 1
        }
    }

    fun isDisLike(): Boolean {
        return feedback == 2
    }

    fun isLike(): Boolean {
        return feedback == 1
    }

}
