/*
 * Carries a conversation id, time and status code for chat screen events. The status defaults to
 * CHAT_OPEN, and both flags default to false.
 */
package com.ixvatia.chat.event

data class ChatConversationEvent(
    val cId: String?,
    val time: String?,
    val statues: Int = CHAT_OPEN,
    val newSession: Boolean? = false,
    var isPrivacyMode:Boolean? = false,//标识是否为无痕模式
) {
    companion object {
        /**
         * 聊天界面展示
         */
        const val CHAT_OPEN = 1

        /**
         * 聊天界面关闭
         */
        const val CHAT_END = 2

        /**
         * 新建会话页面关闭
         */
        const val NEW_CHAT_ANSWERING_PAGE_CLOSE = 101
    }
}
