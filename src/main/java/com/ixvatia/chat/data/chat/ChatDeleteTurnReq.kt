package com.ixvatia.chat.data.chat

/**
 * Body of core/conversations/turns/delete.
 */
class ChatDeleteTurnReq
