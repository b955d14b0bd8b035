/*
 * Sealed set of three singleton event kinds, so a `when` over them can be exhaustive.
 */
package com.ixvatia.chat.ui.chat.vm

sealed class FragmentEvent {
    data object FragmentInit : FragmentEvent()
    data object LifecycleEvent : FragmentEvent()
    data object Network : FragmentEvent()
}
