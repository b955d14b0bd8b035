package com.ixvatia.chat.analytics

import app.config.AnalyticsReporter
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.model.Page
import com.ixvatia.sse.data.SseEventItem
import org.json.JSONObject

/**
 * The answer events of one question to one bot (used by ChatAnswerReporter): the stream's events,
 * the question sent, the answer's stats, formula and whiteboard failures. Every event carries the
 * bot and the page it was asked from.
 */
class AdEventCallback(
    private val botId: String,
    private val botName: String,
    private val botType: String?,
    private val referPage: Page,
) {

    /** A stream event (connecting when no item is given). */
    fun l0(
        questionItem: ChatItem?,
        answerItem: ChatItem?,
        sseItem: SseEventItem?,
        retryCount: Int,
        isRetry: Boolean,
    ) {
        val params = base(questionItem, answerItem)
        params.put("sse_event", sseItem?.javaClass?.simpleName ?: "connecting")
        sseItem?.eventIndex?.let { params.put("event_index", it) }
        params.put("retry_count", retryCount)
        params.put("is_retry", if (isRetry) 1 else 0)
        report("chat_sse_event", params)
    }

    /** The question reached the server. */
    fun h0(questionItem: ChatItem) {
        report("chat_query_send_suc", base(questionItem, null))
    }

    /** A typed, spoken or pushed question is being answered. */
    fun g0(questionItem: ChatItem, answerItem: ChatItem) {
        report("chat_query_answer_start", base(questionItem, answerItem))
    }

    /** An ice-breaking question is being answered. */
    fun M(questionItem: ChatItem, answerItem: ChatItem) {
        report("chat_icebreaking_answer_start", base(questionItem, answerItem))
    }

    /** A whiteboard answer ended with the given code (-1: cancelled). */
    fun l1(turnId: String, code: Int) {
        report("chat_whiteboard_fail", base(null, null).put("turn_id", turnId).put("code", code))
    }

    /** A formula of the answer failed to render. */
    fun E0(latex: String, message: String) {
        report("chat_latex_error", base(null, null).put("latex", latex).put("error_message", message))
    }

    /** The whole answer: timings, result and what it held. */
    fun n0(
        questionItem: ChatItem,
        answerItem: ChatItem,
        firstFrameDuration: String,
        sseDuration: String,
        sseCode: String,
        sseMsg: String,
        errorCode: String,
        backgroundDuration: Long,
        isBackground: Int,
        retryCount: Int,
        isRetry: Boolean,
        mermaidCount: Int,
        latexCount: Int,
        chars: Int,
        tableCount: Int,
    ) {
        val params = base(questionItem, answerItem)
            .put("first_frame_duration", firstFrameDuration)
            .put("sse_duration", sseDuration)
            .put("sse_code", sseCode)
            .put("sse_msg", sseMsg)
            .put("error_code", errorCode)
            .put("background_duration", backgroundDuration)
            .put("is_background", isBackground)
            .put("retry_count", retryCount)
            .put("is_retry", if (isRetry) 1 else 0)
            .put("mermaid_count", mermaidCount)
            .put("latex_count", latexCount)
            .put("chars", chars)
            .put("table_count", tableCount)
        report("chat_answer_result", params)
    }

    private fun base(questionItem: ChatItem?, answerItem: ChatItem?): JSONObject {
        val params = JSONObject()
        params.put("bot_id", botId)
        params.put("bot_name", botName)
        params.put("bot_type", botType ?: "")
        params.put("refer_page", referPage.name)
        val item = answerItem ?: questionItem
        if (item != null) {
            params.put("conversation_id", item.conversationId)
            params.put("turn_id", item.turnId)
        }
        return params
    }

    private fun report(name: String, params: JSONObject) {
        AnalyticsReporter.reportEvent(name, params)
    }
}
