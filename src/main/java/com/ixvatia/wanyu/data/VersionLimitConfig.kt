package com.ixvatia.wanyu.data

/**
 * Remote config "versionLimitConfigV2": the lowest app version each route, and each query
 * parameter of it, needs, with the tip shown to older versions.
 */
data class VersionLimitConfig(
    val routerFeatures: List<RouterFeature>? = null
) {
    data class RouterFeature(
        val route: String? = null,
        val androidMinVersion: String? = null,
        val upgradeTip: UpgradeTip? = null,
        val fields: List<FieldLimit>? = null
    )

    data class FieldLimit(
        val paramKey: String? = null,
        val androidMinVersion: String? = null,
        val upgradeTip: UpgradeTip? = null
    )

    data class UpgradeTip(
        val message: String? = null
    )
}
