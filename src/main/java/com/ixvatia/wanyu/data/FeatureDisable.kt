package com.ixvatia.wanyu.data

/**
 * Remote config "featureDisableList": switches of features. coinsV2 turns on the React Native
 * coins pages.
 */
data class FeatureDisable(
    val coinsV2: Boolean? = null
)
