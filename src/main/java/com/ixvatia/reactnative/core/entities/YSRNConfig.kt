package com.ixvatia.reactnative.core.entities

/**
 * What the bundle manager is set up with: the bundles it manages, whether it updates them, the
 * network signing credentials handed to JS, the allowed schemes and dev mode.
 */
class YSRNConfig {
    var bundleInfos: MutableList<YSRNBundleInfo> = mutableListOf()
    var enableBundleAutoUpdate: Boolean = false
    var networkSecret: String = ""
    var networkUsername: String = ""
    var schemes: List<String> = emptyList()
    var devMode: Boolean = false

    override fun toString(): String =
        "YSRNConfig(bundleInfos=$bundleInfos, enableBundleAutoUpdate=$enableBundleAutoUpdate, schemes=$schemes, devMode=$devMode)"
}
