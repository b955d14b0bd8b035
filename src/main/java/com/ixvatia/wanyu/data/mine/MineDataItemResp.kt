package com.ixvatia.wanyu.data.mine

/**
 * One liked or favourite entry of the profile: an answer in a chat, a feed card or an
 * encyclopedia entry.
 */
data class MineDataItemResp(
    val id: String? = null,
    val cardId: String? = null,
    val type: String? = null,
    val conversationId: String? = null,
    val botId: String? = null,
    val turnId: String? = null,
    val query: String? = null,
    val answer: String? = null,
    val reactionTime: Long? = null,
) {
    fun isChat(): Boolean = type == "chat"

    fun isBaike(): Boolean = type == "baike"

    fun isCard(): Boolean = !isChat() && !isBaike() && cardId != null
}
