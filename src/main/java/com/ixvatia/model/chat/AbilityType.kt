package com.ixvatia.model.chat

/**
 * Kind of an ability, by the server's name. supportAbility/supportAiAbility tell which kinds this
 * client can show as an ability or as an AI ability.
 */
enum class AbilityType {
    TOGGLE,
    IMAGE,
    CAMERA,
    FILE;

    fun supportAbility(): Boolean = true

    fun supportAiAbility(): Boolean = true
}
