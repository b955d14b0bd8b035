package com.ixvatia.chat.data.chat

/**
 * Kind of a chat list entry. value is the sentence direction in history and the "type" of a
 * cached [ChatData].
 */
enum class ChatType(val value: Int) {
    Question(1),
    Answer(2),
    TipDivide(3)
}
