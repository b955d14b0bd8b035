package com.ixvatia.core.allconfig.utils

/**
 * Where a config comes from: the Apollo config, one Apollo namespace, or the app config
 * (user/app/config).
 */
enum class ConfigProvider {
    Apollo,
    APOLLO_BY_NAMESPACE,
    AppConfig
}
