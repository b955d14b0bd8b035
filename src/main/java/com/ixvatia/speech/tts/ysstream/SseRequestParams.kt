/*
 * Holds one streaming speech request; buildRequestBody maps each field to a snake_case JSON key
 * and skips a null turnId or text.
 */
package com.ixvatia.speech.tts.ysstream

data class SseRequestParams(
    val conversationId: String,
    val characterId: String,
    val sentenceIdList: List<String>,
    val voiceId: String,
    val turnId: String? = null,
    val text: String? = null,
    val forceUpdate: Boolean = false,
    val ttsMode: String = "normal",
    val isAutoVoice: Boolean = false,
)
