package com.ixvatia.sse.data

/**
 * Values of [ChatCardInfo.cardType] that change the chat page when an answer ends.
 */
enum class ChatCardType(val type: String) {
    SYSTEM_PROMPT_UPDATE("system_prompt_update"),
    BACKGROUND_UPDATE("background_update")
}
