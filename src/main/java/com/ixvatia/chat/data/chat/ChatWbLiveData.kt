package com.ixvatia.chat.data.chat

/**
 * Whiteboard update posted while an answer streams: whether the answer ended, the page link once
 * there is one, and the answer text with its HTML.
 */
data class ChatWbLiveData(
    val chatEnd: Boolean,
    val url: String?,
    val html: String?
)
