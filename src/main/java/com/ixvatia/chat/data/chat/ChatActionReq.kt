package com.ixvatia.chat.data.chat

/**
 * Body of core/user/chat/action/v1.
 */
class ChatActionReq
