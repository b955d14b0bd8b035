package com.ixvatia.chat.data.chat

/**
 * Remaining free quota (core/asset/remaining), handed on as it comes.
 */
class ChatFreeQuotaData
