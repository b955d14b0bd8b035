package com.ixvatia.chat.data.chat

/** Body of core/conversations/turns/delete: the turns [turnIds] of the conversation [conversationId]. */
class ChatDeleteTurnReq(val conversationId: String, val turnIds: List<String>)
