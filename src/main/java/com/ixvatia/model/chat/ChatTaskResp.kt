package com.ixvatia.model.chat

/**
 * Answer of core/conversation/task/query; the app reads none of its fields.
 */
class ChatTaskResp
