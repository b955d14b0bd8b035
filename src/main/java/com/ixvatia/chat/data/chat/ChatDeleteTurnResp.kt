package com.ixvatia.chat.data.chat

/**
 * Answer of core/conversations/turns/delete; the app reads none of its fields.
 */
class ChatDeleteTurnResp
