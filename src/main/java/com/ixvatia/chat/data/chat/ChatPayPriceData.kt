package com.ixvatia.chat.data.chat

/**
 * Price of a chat (pay price endpoint); the app reads none of its fields.
 */
class ChatPayPriceData
