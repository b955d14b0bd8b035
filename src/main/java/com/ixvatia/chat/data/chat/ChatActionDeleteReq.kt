package com.ixvatia.chat.data.chat

/**
 * Deletes the favorites (chat reactions) with these ids.
 */
data class ChatActionDeleteReq(
    val chatId: List<String>
)
