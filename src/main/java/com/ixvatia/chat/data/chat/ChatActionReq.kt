package com.ixvatia.chat.data.chat

/**
 * Body of core/user/chat/action/v1: [action] ("favorite", "cancel_favorite") on the answer
 * [sentenceId].
 */
class ChatActionReq(val action: String, val sentenceId: String)
