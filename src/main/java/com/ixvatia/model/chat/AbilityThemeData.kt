package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Prompt themes of a capability (BotItem.promptMap): the theme groups, options of the
 * capability, and the fixed query parameters it sends.
 */
@Parcelize
data class AbilityThemeData(
    val theme: List<AbilityThemeDetail>? = null,
    val exts: Exts? = null,
    private val pureQuery: Map<String, String>? = null
) : Parcelable {

    /**
     * forceFile: the capability needs a file before anything can be sent.
     */
    @Parcelize
    data class Exts(
        val forceFile: Boolean? = null
    ) : Parcelable

    fun pureQuery(): Map<String, Any>? = pureQuery
}
