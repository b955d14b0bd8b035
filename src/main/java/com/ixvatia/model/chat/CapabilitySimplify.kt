package com.ixvatia.model.chat

/**
 * Id, kind and name of an ability, as handed to the camera page.
 */
data class CapabilitySimplify(
    val id: String?,
    val type: AbilityType?,
    val name: String?
)
