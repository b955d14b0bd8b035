package com.ixvatia.chat.data.chat

/**
 * State of the chat input bar.
 */
enum class ChatState {
    normalKeyboard,
    unsendable
}
