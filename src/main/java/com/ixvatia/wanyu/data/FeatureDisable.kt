package com.ixvatia.wanyu.data

/**
 * Remote config "featureDisableList": switches of features. coinsV2 turns on the React Native
 * coins pages; asrAudioUpload stops the upload of recorded speech.
 */
data class FeatureDisable(
    val coinsV2: Boolean? = null,
    val asrAudioUpload: Boolean? = null
)
