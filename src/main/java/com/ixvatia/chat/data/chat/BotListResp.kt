package com.ixvatia.chat.data.chat

import com.ixvatia.model.chat.BotItem

/**
 * A page of bots.
 */
data class BotListResp(
    val botList: List<BotItem>? = null
)
