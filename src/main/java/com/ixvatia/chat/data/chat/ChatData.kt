package com.ixvatia.chat.data.chat

/**
 * An entry of the chat list. type is a [ChatType] value and tells the cache which subclass to
 * read; timeId is the send time of the question, shared by the question and its answer.
 */
abstract class ChatData(val type: Int) {
    var timeId: String = ""
    var banned: Boolean = false
    val isBanned: Boolean get() = banned
}
