package com.ixvatia.wanyu.data.mine

import com.ixvatia.model.chat.Baike
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.feed.FeedItem

/**
 * One liked or favourite entry of the profile: an answer in a chat (with its bot), a feed card or
 * an encyclopedia entry. [id] is the entry's id, the cursor of the next page; [actionId] the
 * reaction's.
 */
data class MineDataItemResp(
    val id: String? = null,
    val type: String? = null,
    val actionId: String? = null,
    val reactionTime: Long? = null,
    val card: FeedItem = FeedItem(cardId = ""),
    val chat: MineChatData = MineChatData(),
    val bot: BotItem = BotItem(),
    val baike: Baike? = null,
) {
    fun isChat(): Boolean = type == "chat"

    fun isBaike(): Boolean = type == "baike"

    fun isCard(): Boolean = !isChat() && !isBaike() && card.cardId.isNotEmpty()
}

/** The answer a liked chat entry points at: its conversation and turn, the question and answer. */
data class MineChatData(
    val conversationId: String? = null,
    val turnId: String? = null,
    val query: String? = null,
    val answer: String? = null,
) {
    @Transient
    var analyticsIndex: String = ""
}
