package com.ixvatia.core_third.ttadsdk

import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/** The started ad SDK and the ad config it was started with. */
object AdSdkManager {

    val instance: AdSdkManager get() = this

    private var config: AdConfig? = null

    /** The SDK's ad manager, once the SDK has started. */
    val tTAdManager: TTAdManager? get() = if (TTAdSdk.isInitSuccess()) TTAdSdk.getAdManager() else null

    fun getConfig(): AdConfig? = config

    fun setConfig(config: AdConfig) {
        this.config = config
    }
}
