package com.ixvatia.core.allconfig.manager

/**
 * Told on the main thread each time a provider takes a new config from the network.
 */
interface ConfigChangeListener {
    fun onChange(changeEvent: ConfigChangeEvent)
}
