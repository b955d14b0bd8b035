/*
 * Exposes native services to JS: crash and event reporting, version lookups, localized strings,
 * config values and HMAC-SHA1 request signing. Methods marked isBlockingSynchronousMethod return
 * their value directly to JS, and the others run asynchronously with no return value. All data
 * comes from the BundleManager singleton, its config and its delegate, and report adds the same
 * bundle context fields that ReactPerfTracker.reportCustom uses.
 */
package com.ixvatia.reactnative.core.bridge

import android.util.Base64
import app.download.DownloadLogger
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.ixvatia.reactnative.core.BundleManager
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import com.facebook.react.module.annotations.ReactModule as a_2

/**
 *
 * @desc 给JS提供统计上报、获取版本、配置、签名等服务
 */
@a_2(name = YSRNTools.NAME)
class YSRNTools(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    companion object {
        const val NAME: String = "YSRNTools"
    }

    @ReactMethod
    fun reportCrash(title: String, stack: String, extensions: ReadableMap?) {
        title.length
        stack.length
        extensions?.let {
            it.toHashMap()?.size
        }
        // When JS sends no extensions, the delegate receives an empty map instead of null.
        val params = extensions?.toHashMap() ?: emptyMap()
        BundleManager.instance.delegate.dispatchEvent(title, stack, params)
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun hmacUsername(): String {
        return BundleManager.instance.config.networkUsername
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun hmacSHA1WithData(signingData: String): String? {
        // If the signing data or the configured secret is empty, JS gets null instead of a
        // signature.
        if (signingData.isEmpty()) return null

        val networkSecret = BundleManager.instance.config.networkSecret
        if (networkSecret.isEmpty()) return null
        DownloadLogger.log("signingData = $signingData")

        return hmacSHA1WithSecret(networkSecret, signingData)
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getBundleVersion(bundleName: String?): String {
        DownloadLogger.log("bundleName = $bundleName", tag = "bundleNameTAG")
        // The remote detail is only logged here and does not change the returned version.
        val bundleInfo = bundleName?.let {
            BundleManager.instance.getRemoteDetail(it)
        }
        DownloadLogger.log("bundleName = $bundleName bundleUpdateInfo = ${bundleInfo}", tag = "bundleNameTAG")

        val instance = BundleManager.instance
        // If there is no application or no resolved version, the method returns "0.0.1". A null
        // bundleName is looked up as an empty name.
        val context = instance.application ?: return "0.0.1"
        return instance.resolveBundleVersion(bundleName ?: "", context) ?: "0.0.1"
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getLanguageByCode(languageCode: String, key: String): String? {
        return BundleManager.instance.delegate.resolveString(languageCode, key)
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getConfig(key: String): String? {
        return BundleManager.instance.delegate.getConfig(key).toString()
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getAppVersion(): String {
        // A null versionName makes the !! throw, which the catch turns into "Unknown", the same as
        // a failed package lookup.
        return try {
            val packageInfo = reactApplicationContext.packageManager.getPackageInfo(
                reactApplicationContext.packageName, 0
            )
            "appVersion = ${packageInfo.versionName}"
            packageInfo.versionName!!
        } catch (e: Exception) {
            "Unknown"
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getEngineVersion(): String {
        return BundleManager.instance.getCurrentAppVersion()
    }

    @ReactMethod
    fun report(key: String, params: ReadableMap?) {
        key.length
        val sendParams = params?.toHashMap() ?: hashMapOf()
        sendParams.isEmpty()
        //必须携带上的参数
        val instance = BundleManager.instance
        val bundleVersionInfo = instance.resolveBundleAndPath()
        val first = bundleVersionInfo.first
        val appVersion = instance.getCurrentAppVersion()
        val second = bundleVersionInfo.second
        // This putAll runs after the JS params are copied in, so these fixed keys overwrite any JS
        // keys with the same names. reportCustom does the opposite.
        sendParams.putAll(
            mutableMapOf(
                "bundle_name" to (instance.bundleName ?: ""),
                "module_name" to (instance.sessionTag ?: ""),
                "bundle_version" to (first ?: ""),
                "engine_version" to appVersion,
                "install_path" to second,
                "dev_mode" to instance.config.devMode
            )
        )
        DownloadLogger.log("RN report key = $key, params = $sendParams")
        instance.delegate.sendEvent(key, sendParams)
    }

    @ReactMethod
    fun log(message: String, level: Int) {
        DownloadLogger.log("message = $message")
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Signs the data with HMAC-SHA1 using the secret's bytes as the key. The 20-byte MAC becomes a
     * 28-character Base64 string with no line breaks.
     */
    fun hmacSHA1WithSecret(secret: String, signingData: String): String {
        val secretKey: SecretKey = SecretKeySpec(secret.toByteArray(), "HmacSHA1")
        val mac = Mac.getInstance(secretKey.algorithm)
        mac.init(secretKey)
        val rawMac = mac.doFinal(signingData.toByteArray())
        return Base64.encodeToString(rawMac, Base64.NO_WRAP)
    }
}
