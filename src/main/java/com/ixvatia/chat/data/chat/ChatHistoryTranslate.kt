/*
 * Converts server conversation history into ChatData rows for the chat list. translate walks each
 * conversation's turns, builds one ChatItem per sentence, splits them by direction into question
 * and answer lists, and emits per turn a QuestionData followed by an AnswerData that points back
 * to it. Answer items are filled from extraInfo and their contents rewritten into Markdown links
 * by termHighLight, plus an appended document block when the sentence is not polling. The returned
 * Boolean is true when any answer's coin status is insufficient balance. termHighLightForWebSearch
 * is a char-index variant that skips list numbering.
 */
package com.ixvatia.chat.data.chat

import app.config3.RemoteConfig
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.chat.R
import com.ixvatia.chat.analytics.ChatAnalytics
import com.ixvatia.sse.data.ChatCoinStatus
import com.ixvatia.sse.data.ChatConversationHistoryV3Resp
import com.ixvatia.sse.data.ChatConversationItem
import com.ixvatia.sse.data.HighLightType
import com.ixvatia.sse.data.MusetHistoryTranslate
import com.ixvatia.sse.data.TermHighLightItem
import com.ixvatia.sse.data.upsertMusetOperation
import org.json.JSONObject

object ChatHistoryTranslate {
    /**
     * The whole string must match, so "3." and "12. " are true while "3" or "3.a" are false.
     */
    private fun isMarkdownNumberFormat(text: String): Boolean {
        // 检查是否是Markdown有序列表格式：数字 + 点号 + 可选空格
        return text.matches(Regex("""\d+\.\s*"""))
    }

    /**
     * endIndex is the exclusive end of the span, so for "3" in "3. foo" with endIndex 1 it checks
     * the '.' and returns true.
     */
    private fun isNumberFollowedByDot(text: String, fullText: String, endIndex: Int): Boolean {
        // 检查高亮文本是否为数字且后面紧跟着点号
        if (!text.matches(Regex("""\d+"""))) return false
        return endIndex < fullText.length && fullText[endIndex] == '.'
    }

    fun termHighLight(
        msg: String?,
        termHighLightList: List<TermHighLightItem>?,
        turnId: String?,
        sentenceId: String?
    ): String? {
        if (msg == null) return msg
        termHighLightList?.takeIf { it.isNotEmpty() }?.let {
            val stringBuffer = StringBuffer(msg)
            // Spans are handled from last to first so text inserted for a later span does not
            // shift the offsets of earlier ones; this holds only if the list is ordered by
            // ascending position.
            it.asReversed().forEach { item ->
                val start = item.match_from
                // match_to is inclusive, so +1 gives an exclusive end: from 2 to 4 covers three
                // code points and end becomes 5.
                val end = item.match_to + 1
                try {
                    // match_from / match_to 是码点下标，需转换为字符下标
                    val startOffset = stringBuffer.offsetByCodePoints(0, start)
                    val endOffset = stringBuffer.offsetByCodePoints(0, end)
                    val matched = stringBuffer.substring(startOffset, endOffset)
                    //不一致则逻辑坐标有问题
                    if (matched != item.value) {
                        // A span whose text differs from item.value is reported with its
                        // coordinates and left without markup.
                        ChatAnalytics.TtsAnalytics.report(JSONObject().apply {
                            put("turnId", turnId)
                            put("sentenceId", sentenceId)
                            put("from", item.match_from)
                            put("to", item.match_to)
                            put("id", item.id)
                            put("value", item.value)
                            put("matched_value", matched)
                        })
                        return@forEach
                    }
                    // Requires a non-empty span inside the buffer before any insertion.
                    if (startOffset in 0..<endOffset && endOffset <= stringBuffer.length) {
                        when (item.type) {
                            HighLightType.baike -> stringBuffer.insert(
                                endOffset, String.format("](wxb://baike?id=%s)", item.id)
                            )

                            HighLightType.marking -> stringBuffer.insert(endOffset, "](wxb://marking)")
                            HighLightType.webSearch -> stringBuffer.insert(endOffset, "](wxb://webSearch)")
                        }
                        stringBuffer.insert(startOffset, "[")
                    }
                } catch (e: Exception) {
                    // A failing item is printed and skipped; edits already made for later spans
                    // stay in the buffer.
                    e.printStackTrace()
                }
            }
            return stringBuffer.toString()
        }
        return msg
    }

    /**
     * Same wrapping as termHighLight, but match_from and match_to are used directly as char
     * indices and only the webSearch type gets a link target.
     */
    fun termHighLightForWebSearch(
        msg: String?,
        termHighLightList: List<TermHighLightItem>?,
        turnId: String?,
        sentenceId: String?
    ): String? {
        if (msg == null) return msg
        termHighLightList?.takeIf { it.isNotEmpty() }?.let {
            val stringBuffer = StringBuffer(msg)
            it.asReversed().forEach { item ->
                val start = item.match_from
                val end = item.match_to + 1
                try {
                    // substring throws on indices outside the buffer; the catch below then skips
                    // the item.
                    val highlightText = stringBuffer.substring(start, end)

                    // Spans that are list numbering are skipped so the Markdown list marker is not
                    // split: in "1. item" a span "1" is followed by '.', and a span "1. " matches
                    // the number format.
                    if (isMarkdownNumberFormat(highlightText) || isNumberFollowedByDot(
                            highlightText,
                            stringBuffer.toString(),
                            end
                        )
                    ) {
                        return@forEach
                    }

                    val matched = stringBuffer.substring(start, end)
                    if (matched != item.value) {
                        // Same mismatch report as termHighLight, with the item type added.
                        ChatAnalytics.TtsAnalytics.report(JSONObject().apply {
                            put("turnId", turnId)
                            put("sentenceId", sentenceId)
                            put("from", item.match_from)
                            put("to", item.match_to)
                            put("id", item.id)
                            put("value", item.value)
                            put("matched_value", matched)
                            put("type", item.type)
                        })
                        return@forEach
                    }
                    if (start in 0..<end && end <= stringBuffer.length) {
                        when (item.type) {
                            HighLightType.webSearch -> stringBuffer.insert(end, "](wxb://webSearch)")
                            else -> {}
                        }
                        stringBuffer.insert(start, "[")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return stringBuffer.toString()
        }
        return msg
    }
    /**
     * Builds the list rows from history items; the remote flag is read once per call so every item
     * in one call sees the same value.
     */
    fun translate(list: List<ChatConversationItem>): Pair<ArrayList<ChatData>, Boolean> {
        val musetParseToolEnabled = RemoteConfig.musetParseToolEnabled
        var hasCoinErrTextConfig = false
        val data = ArrayList<ChatData>()
        // Conversations with a null turnList add nothing.
        list.forEach { item ->
            item.turnList?.forEach { iItem ->
                val qList = ArrayList<ChatItem>()
                val aList = ArrayList<ChatItem>()
                iItem.getSentenceList().forEach { jItem ->
                    val chatItem = ChatItem(
                        item.userId,
                        item.botId,
                        jItem.contents,
                        item.conversationId,
                        iItem.turnId,
                        jItem.sentenceId,
                        jItem.sentTime,
                        jItem.feedback,
                        jItem.timestamp
                    ).apply {
                        this.isFavorited = jItem.isFavorited
                    }
                    // Sentences whose direction is neither question nor answer are dropped.
                    when (jItem.direction) {
                        ChatType.Question.value -> {
                            // History questions already reached the server, so they are marked as
                            // sent.
                            chatItem.qStatus = QuestionStatus.sendSuc
                            chatItem.mediaInfos = jItem.mediaInfos
                            chatItem.sseReq = jItem.extraInfo2?.chatReqSnapshot
                            qList.add(chatItem)
                        }
                        ChatType.Answer.value -> {
                            // Keeps the raw server text before highlight markup and document
                            // rewriting change contents.
                            chatItem.originContents = chatItem.contents
                            chatItem.deepResearch = jItem.extraInfo?.deepResearch
                            chatItem.thinking = jItem.extraInfo?.thinking
                            chatItem.deepResearch?.handleDetails()
                            chatItem.sseReq = jItem.extraInfo2?.answerChatReqSnapshot
                            chatItem.medias = jItem.extraInfo?.medias
                            // An answer with no text and no agent thinking details shows the error
                            // string and skips all enrichment below; coin, state and the answer
                            // list still apply.
                            if (chatItem.contents.isNullOrBlank() && jItem.extraInfo?.agentThinking?.details.isNullOrEmpty()) {
                                chatItem.contents = StringUtils.getString(R.string.chat_sse_error_content)
                            } else {
                                if (SentenceState.showCancelText(jItem.state)) {
                                    chatItem.answerFinishMessage =
                                        StringUtils.getString(R.string.chat_sse_cancel_msg)
                                }
                                // Types are set on the server objects before putHighLight so the
                                // later termHighLight call picks the right link kind for each
                                // span.
                                jItem.termHighLight?.forEach {
                                    it.type = HighLightType.baike
                                }
                                jItem.markingHighLight?.forEach {
                                    it.type = HighLightType.marking
                                }
                                chatItem.putHighLight(jItem.termHighLight)
                                chatItem.putHighLight(jItem.markingHighLight)
                                chatItem.webSearch = jItem.extraInfo?.webSearchDetail
                                chatItem.onlineSearchDetail = jItem.extraInfo?.getRealOnlineSearch()
                                chatItem.chatCardInfo = jItem.extraInfo?.chatCardInfo
                                jItem.extraInfo?.agentThinking?.details?.let {
                                    // Thinking stages reported as unknown are left out.
                                    chatItem.agentThinkingList.addAll(it.filter { agentThinking -> !agentThinking.isUnknownStage() })
                                }
                                // Operations with a blank tool name are ignored; the rest are
                                // merged into the list via upsertMusetOperation.
                                MusetHistoryTranslate.collectMusetOperations(jItem.extraInfo?.writingToolUse)
                                    .forEach { operation ->
                                        if (operation.toolName.isNullOrBlank()) return@forEach
                                        chatItem.musetOperationList.upsertMusetOperation(operation)
                                    }
                                // The raw tool-use map is kept only when the remote flag is on.
                                if (musetParseToolEnabled) {
                                    jItem.extraInfo?.writingToolUse?.let {
                                        chatItem.writingToolUse = it.toMutableMap()
                                    }
                                }

                                jItem.extraInfo?.whiteBoardEnabled?.let {
                                    chatItem.whiteBoardEnabled = it
                                }
                                jItem.extraInfo?.answerVisualization?.let {
                                    chatItem.whiteBoardUrl = it
                                }
                                jItem.extraInfo?.refHostName?.let {
                                    chatItem.refHostName = it.filterNotNull().toMutableList()
                                }
                                jItem.extraInfo?.let {
                                    chatItem.xbbEvent = it.suggestionR1
                                }
                                chatItem.termHighLight = jItem.termHighLight
                                chatItem.markingHighLight = jItem.markingHighLight
                                // Contents are rewritten with chatItem.onlyHighLight, which is
                                // filled by the putHighLight calls above.
                                chatItem.contents = termHighLight(
                                    chatItem.contents, chatItem.onlyHighLight,
                                    chatItem.turnId, chatItem.sentenceId
                                )
                                // For a sentence that is not polling, existing document fences are
                                // stripped before the rebuilt appendix is added, so the block
                                // appears once; an empty appendix leaves contents untouched.
                                if (!SentenceState.isPolling(jItem.state)) {
                                    val docAppendix =
                                        MusetHistoryTranslate.buildMusetDocFenceAppendix(
                                            chatItem.musetOperationList,
                                            RemoteConfig.musetAssetFilter
                                        )
                                    if (docAppendix.isNotEmpty()) {
                                        chatItem.contents =
                                            MusetHistoryTranslate.stripMusetDocFences(chatItem.contents) + docAppendix
                                    }
                                }
                                chatItem.lastEventIndexLocal = jItem.extraInfo?.lastEventIndex
                            }
                            jItem.extraInfo?.coin?.let {
                                chatItem.coin = it
                                // One insufficient-balance answer anywhere in the input makes the
                                // returned flag true.
                                if (it.status == ChatCoinStatus.INSUFFICIENT_BALANCE.status) {
                                    hasCoinErrTextConfig = true
                                }
                            }
                            jItem.extraInfo?.coinErrTextConfig?.let {
                                chatItem.coinErrTextConfig = it
                            }
                            // State is set on every answer, including the error-text case.
                            chatItem.sseState = jItem.state
                            aList.add(chatItem)
                        }
                    }
                }
                // qData stays null for a turn without questions, so its AnswerData gets no linked
                // question.
                var qData: QuestionData? = null
                if (qList.isNotEmpty()) {
                    qData = QuestionData(qList)
                    // Both rows take the turnId of their current ChatItem as timeId.
                    qData.timeId = qData.curChatItem().turnId
                    data.add(qData)
                }
                if (aList.isNotEmpty()) {
                    val aData = AnswerData(aList, qData)
                    aData.timeId = aData.curChatItem().turnId
                    data.add(aData)
                }
            }
        }
        return data to hasCoinErrTextConfig
    }

    fun translateV3(resp: ChatConversationHistoryV3Resp?): Pair<ArrayList<ChatData>, Boolean> {
        // A null response or null messageList yields an empty list and false.
        return translate(resp?.messageList ?: emptyList())
    }
}
