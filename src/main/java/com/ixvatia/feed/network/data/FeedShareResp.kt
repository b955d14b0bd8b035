/*
 * Share response: whether chatting is allowed, and the conversations offered; either may be null.
 */
package com.ixvatia.feed.network.data

import com.ixvatia.sse.data.ChatConversationItem

data class FeedShareResp(
    val isAllowChat: Boolean? = null, // 是否允许聊天
    val conversationList: List<ChatConversationItem>? = null, // 会话
)
