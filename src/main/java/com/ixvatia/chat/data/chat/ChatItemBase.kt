package com.ixvatia.chat.data.chat

/**
 * What every chat message has: its ids and text. originContents is the answer text as streamed,
 * before highlight links are added to contents.
 */
abstract class ChatItemBase(
    var userId: String = "",
    var botId: String = "",
    var contents: String? = "",
    var conversationId: String = "",
    var turnId: String = "",
    var sentenceId: String = ""
) {
    var originContents: String? = null

    /**
     * Set when the question or answer was banned.
     */
    var banned: Boolean = false

    /**
     * Code of the error event that ended the answer, if one did.
     */
    var errorCode: Int? = null

    abstract fun copy(): ChatItemBase
}
