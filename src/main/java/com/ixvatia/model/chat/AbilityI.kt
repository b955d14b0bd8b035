/*
 * Sealed capability contract whose isAbility and isAiAbility checks tell the concrete type apart.
 * It reports no label icon by default.
 */
package com.ixvatia.model.chat

sealed interface AbilityI : CapabilityI, android.os.Parcelable {
    fun type(): AbilityType?
    fun isInCamera(): Boolean?
    fun defaultPlaceholder(): String?
    fun defaultQuery(): String?
    fun isAbility() = this is Ability
    fun isAiAbility() = this is AiAbility
    override fun labelIcon(): Nothing? = null
}
