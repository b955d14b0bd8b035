package com.ixvatia.chat.utils

import com.ixvatia.chat.ui.chat.v1.BooleanFlagSupplier

/** Whether a citation's popup highlights its passage in the answer (remote config). */
object FeatureToggle {
    fun isEnabled(): Boolean = BooleanFlagSupplier.DEFAULT()
}
