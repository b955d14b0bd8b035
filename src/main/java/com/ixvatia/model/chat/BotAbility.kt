package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The abilities a bot offers with one model and AI ability.
 */
@Parcelize
data class BotAbility(
    val modelId: String? = null,
    val aiAbilityId: String? = null,
    val abilityList: List<Ability>? = null
) : Parcelable
