/*
 * Pairs an Ability with a flag saying whether it is supported.
 */
package com.ixvatia.chat.ui.chat.view

import com.ixvatia.model.chat.Ability

data class DeepThinkPopupState(
    val ability: Ability,
    val isSupported: Boolean,
)
