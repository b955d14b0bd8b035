package com.ixvatia.chat.data.chat

/**
 * Answer of core/share/chat; the app reads none of its fields.
 */
class ShareChatResp
