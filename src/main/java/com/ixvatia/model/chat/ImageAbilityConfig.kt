package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Image upload settings of a bot: how many images one question may carry, and the abilities
 * image questions may use.
 */
@Parcelize
data class ImageAbilityConfig(
    private val maxImageUploadCount: Int? = null,
    val abilityList: List<String>? = null
) : Parcelable {
    fun maxImageUploadCount(): Int? = maxImageUploadCount
}
