package com.ixvatia.model.chat

/**
 * Body of core/conversation/task/query.
 */
class ChatTaskReq
