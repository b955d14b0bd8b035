package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The AI abilities a bot offers with one model.
 */
@Parcelize
data class BotAIAbility(
    val modelId: String? = null,
    val aiAbilityList: List<AiAbility>? = null
) : Parcelable
