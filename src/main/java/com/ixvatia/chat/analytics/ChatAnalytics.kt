package com.ixvatia.chat.analytics

import app.config.AnalyticsReporter
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.model.Page
import com.ixvatia.sse.data.SseAbility
import com.ixvatia.usererrormonitor.entities.ReportParams
import com.ixvatia.model.chat.ChatQuerySource
import org.json.JSONObject

/**
 * Events of one chat page. The stream callbacks (coins, cards) are open so the page can show them
 * as well.
 */
open class ChatAnalytics(private var page: Page = Page.main) {
    private var botId: String = ""
    private var conversationId: String = ""
    private var turnId: String = ""
    private var fromPage: Page? = null

    /** Events of a page opened from another one (the whiteboard of a chat answer). */
    constructor(botId: String, conversationId: String, turnId: String, fromPage: Page, page: Page) : this(page) {
        this.botId = botId
        this.conversationId = conversationId
        this.turnId = turnId
        this.fromPage = fromPage
    }

    fun updateConversationId(id: String?) {
        conversationId = id ?: ""
    }

    fun updateTurnId(id: String?) {
        turnId = id ?: ""
    }

    /** The share button of the page was tapped. */
    fun trackShareClick(turnId: String?) {
        report("chat_share_click", turnParams(turnId))
    }

    /** A share channel was chosen. */
    fun trackShareChannelClick(turnId: String?, channel: String) {
        report("chat_share_channel_click", turnParams(turnId).put("share_channel", channel))
    }

    /** A share went through. */
    fun trackShareSuccess(turnId: String?, channel: String) {
        report("chat_share_success", turnParams(turnId).put("share_channel", channel))
    }

    /** A share of [item] as [type] (a picture of a selection ...) started on [channel]. */
    fun trackShare(item: ChatItem?, type: String, channel: String) {
        report("chat_share", turnParams(item?.turnId).put("share_type", type).put("share_channel", channel))
    }

    /** A tab of the page was tapped. */
    fun trackTabClick(turnId: String?) {
        report("chat_tab_click", turnParams(turnId))
    }

    /** One synthesis request of an answer read aloud ended; [index] counts from 1. */
    fun trackTtsSynthesisEnd(
        item: ChatItem?, success: Boolean, textLength: Int, total: Int, index: Int, isLast: Boolean,
        failureText: String?, userHttpCode: String?, httpCode: Int?, errorMsg: String?, sessionId: Int?,
        voiceId: String?
    ) {
        report("chat_tts_synthesis_end", turnParams(item?.turnId).apply {
            put("result", if (success) "success" else "fail")
            put("text_length", textLength)
            put("segment_count", total)
            put("segment_index", index)
            put("is_last", isLast)
            put("failure_text", failureText ?: "")
            put("user_http_code", userHttpCode ?: "")
            put("http_code", httpCode ?: -1)
            put("error_msg", errorMsg ?: "")
            put("tts_session_id", sessionId ?: -1)
            put("voice_id", voiceId ?: "")
        })
    }

    /** An answer's text was long-pressed (its select menu opens). */
    fun reportLongPress(item: ChatItem?) {
        report("chat_answer_long_press", itemParams(item))
    }

    /** Selected answer text was copied; [length] is the selection's length (the whole answer's by default). */
    fun reportCopy(item: ChatItem?, length: Int = item?.contents?.length ?: 0) {
        report("chat_answer_copy", itemParams(item).put("select_length", length))
    }

    /** Selected answer text was asked about ("chat more"). */
    fun reportChatMore(item: ChatItem?, length: Int) {
        report("chat_answer_chat_more", itemParams(item).put("select_length", length))
    }

    /** Selected answer text was taken as a screenshot. */
    fun reportScreenshot(item: ChatItem?, length: Int) {
        report("chat_answer_screenshot", itemParams(item).put("select_length", length))
    }

    /** Selected answer text was forwarded. */
    fun reportForward(item: ChatItem?, length: Int) {
        report("chat_answer_forward", itemParams(item).put("select_length", length))
    }

    /** An answer (a whiteboard's) ended. */
    fun reportAnswerEnd(messageId: String?) {
        report("chat_answer_end", turnParams(messageId))
    }

    /** A whiteboard was made. */
    fun reportWhiteboardSuccess(messageId: String?) {
        report("chat_whiteboard_success", turnParams(messageId))
    }

    /** A whiteboard block was tapped. */
    fun reportWhiteboardClick(messageId: String?) {
        report("chat_whiteboard_click", turnParams(messageId))
    }

    /** An answer's activity button asked the person to log in. */
    fun reportActivityAction() {
        report("chat_activity_action", turnParams(null))
    }

    /** An answer's feedback button led to binding a phone. */
    fun reportFeedbackClick() {
        report("chat_feedback_click", turnParams(null))
    }

    /** An answer's button opened the login popup. */
    fun reportOpenPopup() {
        report("chat_open_popup", turnParams(null))
    }

    /** An answer's menu was opened on an answer that can be asked of another bot. */
    fun reportXbb(turnId: String?, isXbb: Boolean) {
        report("chat_answer_xbb", turnParams(turnId).put("is_xbb", isXbb))
    }

    /** A view of the chat screen was clicked; [value] tells what it showed. */
    fun trackClick(name: String, value: String?) {
        report("chat_click", turnParams(null).put("name", name).put("value", value ?: ""))
    }

    /** A picture was cropped on the crop layer. */
    fun trackImageConfirm(item: ChatItem?) {
        report("chat_image_crop_confirm", itemParams(item))
    }

    /** The last question was asked again from [source]. */
    fun logRetry(turnId: String?, source: ChatQuerySource) {
        report("chat_retry", turnParams(turnId).put("source", source.name))
    }

    private fun itemParams(item: ChatItem?): JSONObject = turnParams(item?.turnId)

    private fun turnParams(turnId: String?): JSONObject = JSONObject().apply {
        put("conversation_id", conversationId)
        put("turn_id", turnId ?: this@ChatAnalytics.turnId)
        fromPage?.let { put("from_page", it.name) }
    }

    fun setBot(id: String) {
        botId = id
    }

    /** The page the answers are asked from. */
    fun currentPage(): Page = page

    /** Whether the pages of a question's links were attached, and how many of them. */
    fun reportUrlInfoResult(success: Boolean, reason: UploadFailureReason?, total: Int, valid: Int) {
        report("chat_url_info_result", JSONObject().apply {
            put("result", if (success) "success" else "fail")
            put("reason", reason?.name ?: "")
            put("url_count", total)
            put("valid_count", valid)
        })
    }

    /** An answer cost coins. */
    open fun onCoinConsumed() {
        report("chat_coin_consumed", JSONObject())
    }

    /** The coins of an answer were given back. */
    open fun onCoinRefunded() {
        report("chat_coin_refunded", JSONObject())
    }

    /** An answer changed the bot's system prompt. */
    open fun onSystemPromptUpdate(item: ChatItem) {
        report("chat_system_prompt_update", JSONObject().put("turn_id", item.turnId))
    }

    /** An answer came with a card of the given type. */
    open fun onChatCardUpdate(item: ChatItem, type: String) {
        report("chat_card_show", JSONObject().put("turn_id", item.turnId).put("card_type", type))
    }

    /**
     * Reports answer text whose highlight positions did not match the text they point at.
     */
    object TtsAnalytics {
        fun report(params: JSONObject) {
            AnalyticsReporter.reportEvent("chat_highlight_mismatch", params)
        }
    }

    private fun report(name: String, params: JSONObject) {
        params.put("page", page.name)
        params.put("bot_id", botId)
        AnalyticsReporter.reportEvent(name, params)
    }

    /**
     * A null id maps to an empty string, so joined ids never contain "null".
     */
    object SseAbilityIdJoiner : (SseAbility) -> CharSequence {
        override fun invoke(it: SseAbility): CharSequence {
            return it.id ?: ""
        }
    }

    object SseAbilityIdMapper : (SseAbility) -> CharSequence {
        override fun invoke(it: SseAbility): CharSequence {
            return it.id ?: ""
        }
    }

    class TtsErrorReportBuilder(
        private val scu: Boolean,
        private val errorCode: Int?,
        private val errorMsg: String?,
        private val provider: String?,
        private val voiceType: String?,
        private val invalidTextCount: Int?
    ) : (ReportParams) -> Unit {
        override fun invoke(reportParams: ReportParams) {
            reportParams.path = "user_error_tts"
            reportParams.session = "user_error_show"
            // Success always reports 0. A failure without a code reports -1.
            reportParams.code = if (scu) 0 else (errorCode
                ?: -1)
            reportParams.message = errorMsg ?: ""
            reportParams.cost = 0.0
            // Nulls become empty strings, so invalid_text_count holds either an Int or a String.
            reportParams.extension = mapOf(
                "provider" to (provider ?: ""),
                "voice_type" to (voiceType ?: ""),
                "invalid_text_count" to (invalidTextCount ?: "")
            )
        }
    }

    class ChatErrorReportBuilder(
        private val sseStatus: String,
        private val sseMsg: String,
        private val ftRespDuration: String,
        private val chatAnalytics: ChatAnalytics,
        private val item: ChatItem
    ) : (ReportParams) -> Unit {
        override fun invoke(reportParams: ReportParams) {
            reportParams.path = "user_error_chat_first"
            reportParams.session = "user_error_show"
            reportParams.code =
                sseStatus.toIntOrNull() ?: 0
            reportParams.message = sseMsg
            reportParams.cost = ftRespDuration.toDouble()
            reportParams.extension = mapOf(
                "bot_id" to chatAnalytics.botId,
                "turn_id" to item.turnId
            )
        }
    }
}
