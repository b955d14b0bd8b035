/*
 * Holds process-wide React Native settings and performs one-time setup: init stores the app info
 * provider, dev mode flag and bundle name, loads native libraries through SoLoader, then gives
 * BundleManager a config listing one bundle plus a DelegateWrapper around the supplied bridge.
 * Until init runs, readers of these fields see the defaults.
 */
package com.ixvatia.core.react_native_bridge

import android.app.Application
import bridge.NativeBridge
import com.facebook.soloader.SoLoader
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.reactnative.core.entities.YSRNBundleInfo
import com.ixvatia.reactnative.core.entities.YSRNConfig

object ReactNativeBridge {
    /**
     * The default provider returns an empty map, so callers get no app info unless init supplies
     * one.
     */
    var appInfoProvider : () -> Map<String, Any> = DefaultAppInfoProvider
    var devMode = false
    var bundleName = "WenXiaobaiRN"

    fun init(
        application: Application,
        netSecret: String,
        netUsername: String,
        schemeList: List<String>,
        enableBundleAutoUpdate:Boolean,
        getAppInfos : () -> Map<String, Any>,
        delegateImpl : NativeBridge,
        bundleName: String,
        devMode: Boolean = false,
    ) {
        ReactNativeBridge.appInfoProvider = getAppInfos
        ReactNativeBridge.devMode = devMode
        ReactNativeBridge.bundleName = bundleName
        SoLoader.init(application, false)

        BundleManager.setup(application,
            YSRNConfig().apply {
                // Only the given bundle name is registered, with null as its second value.
                bundleInfos = mutableListOf(
                    YSRNBundleInfo(
                        bundleName,
                        null
                    )
                )
                this.enableBundleAutoUpdate = enableBundleAutoUpdate
                this.networkSecret = netSecret
                this.networkUsername = netUsername
                this.schemes = schemeList
                this.devMode = devMode
            },
            delegate = DelegateWrapper(delegateImpl),
            bundleName = bundleName
        )
    }

    private object DefaultAppInfoProvider : () -> Map<String, Any> {
        override fun invoke(): Map<String, Any> {
            return emptyMap()
        }
    }

}
