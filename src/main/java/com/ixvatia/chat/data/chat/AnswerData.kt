package com.ixvatia.chat.data.chat

import com.ixvatia.sse.data.ChatIds

/**
 * An answer entry: the answers generated for one question, of which curIndex is shown.
 * selfQuestion is not cached; it is linked again when the cache is read.
 */
class AnswerData(
    val chatList: MutableList<ChatItem>,
    @Transient var selfQuestion: QuestionData? = null
) : ChatData(ChatType.Answer.value) {

    var curIndex: Int = chatList.lastIndex

    fun curChatItem(): ChatItem = chatList[curIndex.coerceIn(0, chatList.lastIndex)]

    fun curChatItemIds(): ChatIds = curChatItem().let { ChatIds(it.conversationId, it.turnId, it.sentenceId) }

    /**
     * Shows the next answer; false when the last one is shown.
     */
    fun next(): Boolean {
        if (curIndex >= chatList.lastIndex) return false
        curIndex++
        return true
    }

    /**
     * Shows the previous answer; false when the first one is shown.
     */
    fun pre(): Boolean {
        if (curIndex <= 0) return false
        curIndex--
        return true
    }
}
