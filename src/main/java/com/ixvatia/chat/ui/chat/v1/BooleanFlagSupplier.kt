/*
 * Reads the remote-config feature flag afresh on every call; DEFAULT is one shared, ready-made
 * instance.
 */
package com.ixvatia.chat.ui.chat.v1

import app.config.RemoteConfig

class BooleanFlagSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return RemoteConfig.instance.isFeatureEnabled()
    }

    companion object {
        val DEFAULT = BooleanFlagSupplier()
    }
}
