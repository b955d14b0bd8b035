package com.ixvatia.wanyu.data

/**
 * Remote config "featureDisableList": switches of features. coinsV2 turns on the React Native
 * coins pages; asrAudioUpload stops the upload of recorded speech; chatHistoryV2 switches the chat history to its v2 page.
 */
data class FeatureDisable(
    val coinsV2: Boolean? = null,
    val asrAudioUpload: Boolean? = null,
    val chatHistoryV2: Boolean? = null
)
