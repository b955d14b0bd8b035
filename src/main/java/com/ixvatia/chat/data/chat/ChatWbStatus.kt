package com.ixvatia.chat.data.chat

/**
 * State of an answer's whiteboard page.
 */
enum class ChatWbStatus {
    generating,
    success,
    failed
}
