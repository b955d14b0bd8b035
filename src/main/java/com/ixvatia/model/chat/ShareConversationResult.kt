package com.ixvatia.model.chat

/**
 * A conversation opened from a share id; the app reads none of its fields yet.
 */
class ShareConversationResult
