package com.ixvatia.core.allconfig.manager

import com.ixvatia.core.allconfig.utils.ConfigProvider
import org.json.JSONObject

/**
 * The provider whose config changed and its new config (null when the new config is empty).
 */
data class ConfigChangeEvent(
    val provider: ConfigProvider,
    val config: JSONObject?
)
