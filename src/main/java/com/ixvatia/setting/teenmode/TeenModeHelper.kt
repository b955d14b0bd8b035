package com.ixvatia.setting.teenmode

import observer.TeenModeObserver

/** Teen mode at app level: the stored state is announced at start and when it is switched on. */
object TeenModeHelper {

    /** At app start: the screens learn the stored teen mode state. */
    fun setTeenMode() {
        TeenModeObserver.notifyChanged()
    }

    fun onTeenModeEnabled() {
        TeenModeObserver.notifyChanged()
    }
}
