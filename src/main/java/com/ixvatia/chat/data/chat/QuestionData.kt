package com.ixvatia.chat.data.chat

import com.ixvatia.sse.data.ChatIds

/**
 * A question entry; its last item is the one shown.
 */
class QuestionData(
    val chatList: MutableList<ChatItem>
) : ChatData(ChatType.Question.value) {

    fun curChatItem(): ChatItem = chatList.last()

    fun curChatItemIds(): ChatIds = curChatItem().let { ChatIds(it.conversationId, it.turnId, it.sentenceId) }
}
