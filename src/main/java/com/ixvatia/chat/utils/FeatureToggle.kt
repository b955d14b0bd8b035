package com.ixvatia.chat.utils

/**
 * Whether a clicked citation's passages are highlighted in the answer (and the answer scrolled
 * clear of the sheet). No config switches it; it is on.
 */
object FeatureToggle {
    fun isEnabled(): Boolean = true
}
