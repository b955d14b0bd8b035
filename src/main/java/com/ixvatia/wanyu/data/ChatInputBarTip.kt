package com.ixvatia.wanyu.data

/**
 * A tip shown in the chat input bar (remote config "chatInputBarTips").
 */
data class ChatInputBarTip(
    val content: String? = null
)
