package com.ixvatia.core_third.ttadsdk

import android.content.Context
import app.ads2.Logger
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * Starts the ad SDK once with the app's ad config and tells the waiting callers how the start
 * went; a caller that comes after the start hears the result at once.
 */
object AdManager {

    /** How long a caller waits for the start before it gives up. */
    const val INIT_TIMEOUT_MS = 3000L

    private const val TAG = "AdManager"

    val instance: AdManager get() = this

    /** The reward video slot (the coins ad). */
    val codeId: String get() = RemoteConfigManager.getCoinsAdId()

    private var appContext: Context? = null
    private var started = false
    private var result: Boolean? = null
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    fun codeId(): String = codeId

    /** Keeps the context and starts the SDK in the main process when the config enables ads. */
    fun initSdk(context: Context, config: AdConfig, isMainProcess: Boolean) {
        appContext = context.applicationContext
        AdSdkManager.setConfig(config)
        if (isMainProcess && config.isEnabled()) start(context)
    }

    fun isEnabled(): Boolean = started

    fun start(context: Context) {
        if (started) return
        started = true
        val adConfig = TTAdConfig.Builder()
            .appId(RemoteConfigManager.getApplicationId())
            .appName(RemoteConfigManager.getAppName())
            .build()
        TTAdSdk.init(context.applicationContext, adConfig, object : TTAdSdk.InitCallback {
            override fun success() = finish(true)

            override fun fail(code: Int, message: String) {
                Logger.log(TAG, "start failed $code $message")
                finish(false)
            }
        })
    }

    /** Starts the SDK with the context kept by [initSdk] or the one given. */
    fun prepare(context: Context) {
        start(appContext ?: context)
    }

    fun addInitListener(listener: (Boolean) -> Unit) {
        val done = result
        if (done != null) listener(done) else listeners.add(listener)
    }

    fun whenReady(listener: (Boolean) -> Unit) = addInitListener(listener)

    /** Loads the splash slot ahead of the splash page; [onLoaded] says whether an ad came. */
    fun preloadSplash(context: Context, onLoaded: ((Boolean) -> Unit)?) {
        addInitListener { ready ->
            val codeId = RemoteConfigManager.getSplashAdId()
            if (!ready || codeId.isEmpty()) {
                onLoaded?.invoke(false)
                return@addInitListener
            }
            TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(
                AdSlot.Builder().setCodeId(codeId).build(),
                object : TTAdNative.SplashAdListener {
                    override fun onError(code: Int, message: String) {
                        Logger.log(TAG, "splash preload failed $code $message")
                        onLoaded?.invoke(false)
                    }

                    override fun onSplashAdLoad(ad: TTSplashAd) {
                        onLoaded?.invoke(true)
                    }
                },
                RemoteConfigManager.SplashAdPolicy.getSplashTimeoutMs()
            )
        }
    }

    private fun finish(success: Boolean) {
        result = success
        val waiting = listeners.toList()
        listeners.clear()
        waiting.forEach { it(success) }
    }
}
