package com.ixvatia.model.feed

import com.ixvatia.model.chat.BotItem
import java.io.Serializable

/**
 * An agent card's bot.
 */
data class NewBotBean(
    val botInfo: BotItem? = null
) : Serializable
