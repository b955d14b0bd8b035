package com.ixvatia.chat.data.chat

/**
 * Body of core/share/chat.
 */
class ShareChatReq
