/*
 * Keeps the teen mode on/off flag and password in SpUtils storage, with the flag mirrored in an
 * in-memory cache that isEnabled fills on its first read. enable and disable update the cache
 * before storage and then notify TeenModeObserver; only enable also calls TeenModeHelper first.
 */
package com.ixvatia.setting.teenmode

import com.ixvatia.utils.SpUtils
import observer.TeenModeObserver

object TeenModeSettings {
    const val ENABLED_KEY = "setting_teen_mode_enabled0"
    const val PASSWORD_KEY = "setting_teen_mode_password0"

    // Cached flag, loaded lazily from storage on first read
    @JvmField
    var enabledCache: Boolean? = null

    fun enable() {
        enabledCache = true
        SpUtils.getInstance().putBoolean(ENABLED_KEY, true)
        TeenModeHelper.onTeenModeEnabled()
        TeenModeObserver.notifyChanged()
    }

    fun disable() {
        enabledCache = false
        SpUtils.getInstance().putBoolean(ENABLED_KEY, false)
        TeenModeObserver.notifyChanged()
    }

    fun isEnabled(): Boolean {
        // Null means storage hasn't been read yet; after enable or disable, reads use the cache
        // instead of storage.
        if (enabledCache == null) {
            enabledCache = SpUtils.getInstance().getBoolean(ENABLED_KEY, false)
        }
        return enabledCache ?: false
    }

    fun getPassword(): String =
        SpUtils.getInstance().getString(PASSWORD_KEY, "")

    fun setPassword(password: String) {
        SpUtils.getInstance().putString(PASSWORD_KEY, password)
    }
}
