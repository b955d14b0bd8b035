package com.ixvatia.model.chat

/**
 * Where a question came from, as analytics names it.
 */
enum class ChatQuerySource {
    chat_keyboard,
    chat_more,
    chat_regenerate,
    feed_more
}
