package com.ixvatia.chat.data.bot

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One bot tag (a tab of the bot list); id is the tag sent to core/bot/list/v2.
 */
@Parcelize
data class BotTagData(
    val id: Int? = null,
    val name: String? = null
) : Parcelable
