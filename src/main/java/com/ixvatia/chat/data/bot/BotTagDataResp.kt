package com.ixvatia.chat.data.bot

/**
 * core/bot/tag/list/v2: the tags of the bot list.
 */
data class BotTagDataResp(
    val tagList: List<BotTagData>? = null
)
