package com.ixvatia.chat.analytics

import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.sse.data.SseAbility
import com.ixvatia.usererrormonitor.entities.ReportParams

class ChatAnalytics {
    private var botId: String = ""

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
