/*
 * Reads ad settings from a remote key-value config obtained through AdSdkManager and turns them
 * into ad slot IDs, an app identifier, timing values and on/off switches. Every getter reads the
 * raw value again through getRemoteConfigValue, and JSON entries are parsed again with the shared
 * Gson on each call, so nothing parsed here is kept between calls. The nested SplashAdPolicy
 * chains several of these lookups with install and last-show records from the imported
 * SplashAdRecord object to decide, in a fixed order, whether a splash ad may be shown and why not.
 * Missing values fall back to hard-coded defaults; the splash and interstitial parsers catch
 * errors and return null, while getAdsConfig does not.
 */
package com.ixvatia.core_third.ttadsdk

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixvatia.core_third.ttadsdk.view.countdown.data.CountdownConfig
import app.ads2.Logger as LogUtil
import app.ads2.SplashAdPolicy.INSTANCE as SplashAdRecord

object RemoteConfigManager {
    //配置文件默认Key
    const val enableSplashAdKey : String = "enable_splash_ad"
    /**
     * Key whose value is a JSON string that getAdsConfig parses into AdsConfig.
     */
    const val adsConfigKey = "ads_config"
    /**
     * Key for the local VIP level; isVipUser casts its value straight to Int, so a value of any
     * other type makes that check return false.
     */
    const val localVipLevelKey = "Android_Local_Vip_Level"
    // 是否允许全屏广告缓存
    const val allowFullscreenAdsCachedKey = "allow_fullscreen_ads_cached"
    // 插屏自动关闭配置Key
    const val interstitialAutoCloseKey = "interstitial_auto_close"

    // 是否忽略突破超详情全屏广告
    const val ignoreSuperDetailSwitchKey = "ignore_super_detail_switch"

    /**
     * One Gson instance shared by every parser here, including SplashAdPolicy.getSplashConfig.
     */
    private val gson = Gson()

    /**
     * Returns the object itself, so RemoteConfigManager.instance and RemoteConfigManager are the
     * same singleton.
     */
    val instance: RemoteConfigManager get() = this

    fun getApplicationId(): String {
        // The literal fallback applies only when the ads config is absent; an empty applicationID
        // is returned as is, unlike the slot getters below, which treat empty as missing.
        return getAdsConfig()?.getAppIdentifier() ?: "YOUR_PANGLE_APP_ID"
    }

    fun getAppName(): String {
        return "问小白"
    }

    fun getAdsConfig(): AdsConfig? {
        // Returns null when the key is missing or its value is not a String. The parse has no try,
        // so malformed JSON throws to the caller, and keys absent from the JSON leave the matching
        // fields null or zero.
        val configString =
            getRemoteConfigValue(adsConfigKey) as? String ?: return null
        return gson.fromJson(configString, AdsConfig::class.java)
    }

    fun getCoinsAdId(): String {
        // let runs on the nullable result, so a missing config (null) and an empty coins value
        // both yield the literal default slot ID.
        return getAdsConfig()?.getCoinsAdIdentifier().let {
            if (it.isNullOrEmpty()) {
                "YOUR_COINS_AD_SLOT_ID"
            } else {
                it
            }
        }
    }

    /**
     * 获取指定key的远程配置值通用封装
     */
    fun getRemoteConfigValue(key: String): Any? {
        // Returns null when AdSdkManager has no config; the value's runtime type comes from that
        // config, which is why callers below accept Boolean, String or Number.
        return AdSdkManager.getConfig()?.getValue(key)
    }

    /**
     * Shape of the JSON stored under ads_splash_config; each SplashAdPolicy getter reads one field
     * and supplies its own default when the whole config is null.
     */
    data class AdsSplashConfig(
        // 超时时长(单位ms)
        @SerializedName("timeout_ms") val timeoutMs: Int,
        // 广告间隔时长(单位ms)
        @SerializedName("display_interval_ms") val displayIntervalMs: Long,
        // 新用户保护时长(单位ms)
        @SerializedName("new_user_protection_interval_ms") val newUserProtectionIntervalMs: Long,
        // 用户的VIP等级大于等于此值时不展示广告，= -1 时不判断vip
        @SerializedName("vip_level") val vipLevel: Int
    )

    // 广告配置
    data class AdsConfig(
        @SerializedName("name") private val name: String,
        @SerializedName("applicationID") private val applicationID: String,
        @SerializedName("splash") private val splash: String,
        @SerializedName("chat") private val chat: String,
        @SerializedName("feed") private val feed: String,
        @SerializedName("coins") private val coins: String,
        @SerializedName("chat_half") private val chatHalf: String,
        @SerializedName("interstitial_auto_close_enable") private val interstitialAutoCloseEnable: Boolean,
        @SerializedName("interstitial_auto_close_countdowntime") private val interstitialAutoCloseCountdownTime: Int
    ) {
        // 对应 "splash" 字段的值：开屏广告
        fun getSplashAdIdentifier(): String = splash

        // 对应 "chat" 字段的值：对话页面广告
        fun getChatAdIdentifier(): String = chat

        // 对应 "feed" 字段的值：信息流广告
        fun getFeedAdIdentifier(): String = feed

        // 对应 "coins" 字段的值：金币广告
        fun getCoinsAdIdentifier(): String = coins

        // 对应 "chat_half" 字段的值：半屏广告
        fun getChatHalfAdIdentifier(): String = chatHalf

        // 对应 "applicationID" 字段的值 应用ID
        fun getAppIdentifier(): String = applicationID

        //是否启用插屏自动关闭功能
        fun isAutoCloseEnabled(): Boolean = interstitialAutoCloseEnable

        // 对应 "interstitial_auto_close_countdowntime" 字段的值
        fun getCountdownTime(): Int = interstitialAutoCloseCountdownTime

        //应用名称
        fun getAppName(): String = name
    }

    // 获取插屏自动关闭配置
    fun getInterstitialAutoCloseConfig(): CountdownConfig? {
        // A missing key and a non-String value both return null, and malformed JSON is caught,
        // logged and also returned as null, so callers cannot tell these cases apart.
        val configValue = getRemoteConfigValue(interstitialAutoCloseKey)
        val configString = configValue as? String ?: return null
        return try {
            gson.fromJson(configString, CountdownConfig::class.java)
        } catch (e: Exception) {
            LogUtil.log("TTAdRemoteConfigManager", ">>>获取插屏自动关闭配置异常，异常信息：${e.message}")
            null
        }
    }

    /**
     * 获取开屏广告位
     */
    fun getSplashAdId(): String {
        // An empty string, rather than a literal ID, means there is no splash slot;
        // checkShouldShowSplashAd tests isEmpty() on this result before any other check.
        return getAdsConfig()?.getSplashAdIdentifier().let {
            if (it.isNullOrEmpty()) {
                ""
            } else {
                it
            }
        }
    }

    /**
     * 获取半屏广告位
     */
    fun getChatHalfAdId(): String {
        // Same null-or-empty to "" mapping as getSplashAdId.
        return getAdsConfig()?.getChatHalfAdIdentifier().let {
            if (it.isNullOrEmpty()) {
                ""
            } else {
                it
            }
        }
    }

    /**
     * 获取对话页广告位
     */
    fun getChatAdId(): String {
        return getAdsConfig()?.getChatAdIdentifier().let {
            if (it.isNullOrEmpty()) {
                ""
            } else {
                it
            }
        }
    }

    /**
     * 获取信息流广告位
     */
    fun getFeedAdId(): String {
        return getAdsConfig()?.getFeedAdIdentifier().let {
            if (it.isNullOrEmpty()) {
                ""
            } else {
                it
            }
        }
    }

    /**
     * 获取广告倒计时时间
     */
    fun getInterstitialCountdownTime(): Int {
        // The 30 applies only when the whole ads config is missing; a config without
        // interstitial_auto_close_countdowntime gives 0 from Gson.
        return getAdsConfig()?.getCountdownTime() ?: 30
    }

    /**
     * 是否启用插屏自动关闭
     */
    fun isInterstitialAutoCloseEnabled(): Boolean {
        // Also false when the JSON lacks interstitial_auto_close_enable, because Gson leaves the
        // primitive field false.
        return getAdsConfig()?.isAutoCloseEnabled() ?: false
    }

    /**
     * 检查是否允许全屏广告缓存
     * 默认为 false
     */
    fun isFullscreenAdsCacheAllowed(): Boolean {
        return try {
            val configValue = getRemoteConfigValue(allowFullscreenAdsCachedKey)
            // The value may be a Boolean, a String or a Number: "true" in any letter case gives
            // true and any other string false, while a number is true when its Int value is
            // nonzero, e.g. 0.5 truncates to 0 and gives false.
            when (configValue) {
                is Boolean -> configValue
                is String -> configValue.toBoolean()
                is Number -> configValue.toInt() != 0
                else -> false
            }
        } catch (e: Exception) {
            // Any exception from the lookup lands here, so a failure leaves caching off.
            LogUtil.log("TTAdRemoteConfigManager", ">>>获取是否允许全屏广告缓存异常，默认不允许，异常信息：${e.message}")
            false
        }
    }

    /** Whether the remote switch turns off the full-screen ad of the super detail position. */
    fun isIgnoreSuperDetailSwitchOpen(): Boolean =
        when (val value = getRemoteConfigValue(ignoreSuperDetailSwitchKey)) {
            is Boolean -> value
            is String -> value.toBoolean()
            is Number -> value.toInt() != 0
            else -> false
        }

    /** True for a user whose VIP level is past the configured one: such a user is shown no ads. */
    fun shouldAdvertising(): Boolean = SplashAdPolicy.isVipUser()

    /**
     * 开屏广告策略控制类
     * 用于统一管理开屏广告的展示条件判断
     */
    object SplashAdPolicy {
        const val TAG : String = "SplashAdTAG"
        // Key of the JSON parsed by getSplashConfig.
        const val splashConfigKey = "ads_splash_config"
        // These three names match the @SerializedName names in AdsSplashConfig.
        const val timeoutMsKey = "timeout_ms"
        const val displayIntervalMsKey = "display_interval_ms"
        const val newUserProtectionIntervalMsKey = "new_user_protection_interval_ms"

        /**
         * 是否展示广告，返回是否可以展示以及不能展示的原因
         * @return 返回当前是否可以展示以及不能展示的原因
         */
        fun checkShouldShowSplashAd() : Pair<Boolean, String> {
            // The checks run in this order and stop at the first failure, so the reason names only
            // the first unmet condition; each check does its own config lookup and JSON parse.
            return  if (RemoteConfigManager.getSplashAdId().isEmpty()) {
                Pair(false, ">>>广告位ID为空，不展示广告")
            } else if (isVipUser()) { // 检查是否是VIP用户
                LogUtil.log(TAG, ">>>VIP 用户，不展示广告")
                // The reason embeds the raw local VIP value and the required level, for
                // diagnostics.
                Pair(false, ">>>VIP 用户，不展示广告 用户: ${RemoteConfigManager.getRemoteConfigValue(
                    RemoteConfigManager.localVipLevelKey)} " +
                        "配置等级: ${getVipLevelRequirement()}")
            } else if (isFirstInstall()) { // 检查是否是首次安装
                LogUtil.log(TAG, ">>>首次安装，不展示广告")
                Pair(false, ">>>首次安装，不展示广告")
            } else if (!isBackgroundDurationSatisfied()) { //用户安装时间是否在新安装保护期内
                LogUtil.log(TAG, ">>>新安装用户指定时间内，不展示广告")
                Pair(false, ">>>新安装用户指定时间内，不展示广告")
            } else if(!isIntervalSatisfied()) { // 用户与上次开屏广告的间隔是否达到广告间隔设置时长
                LogUtil.log(TAG, ">>>广告展示过于频繁，跳过")
                Pair(false, ">>>广告展示过于频繁，跳过")
            } else if (!isSplashAdAllowedByRemoteConfig()) { // 检查是否允许展示广告
                LogUtil.log(TAG, ">>>远程配置关闭广告")
                Pair(false, ">>>远程配置关闭广告")
            } else { // 满足所有条件，可以展示广告
                Pair(true, ">>>满足展示广告条件，可以展示广告")
            }
        }

        /**
         * 判断当前是不是第一次开屏广告展示
         */
        fun isNeverShown() : Boolean {
            return false
        }

        /**
         * 开屏广告展示次数，固定返回0
         */
        fun getSplashShowCount() : Int {
            return 0
        }

        /**
         * 判断是否是第一次安装
         */
        fun isFirstInstall() : Boolean {
            // SplashAdRecord is the imported app.ads2 SplashAdPolicy object, not this nested one;
            // the install record is read there.
            return SplashAdRecord.checkFirstInstall()
        }

        /**
         * 是否已超过新用户保护时长
         */
        fun isBackgroundDurationSatisfied(minBackgroundDuration: Long? = null): Boolean {
            // A non-null argument replaces the configured window; otherwise it is
            // new_user_protection_interval_ms, or 24 * 60 * 60 * 1000 = 86,400,000 ms when no
            // splash config exists.
            val duration = minBackgroundDuration ?: getNewUserProtectionDurationMs()
            return SplashAdRecord.isInstalledLongerThan(duration)
        }

        /**
         * 判断两次开屏广告展示间隔是否满足条件
         */
        fun isIntervalSatisfied(): Boolean {
            val duration = getMinBackgroundDurationMs()
            val splashShowTime = SplashAdRecord.getSplashShowTime()
            // With the default 3-hour interval (10,800,000 ms), a show 2 hours ago gives 7,200,000
            // and fails, while a gap of 3 hours or more passes; a recorded time of 0 makes the gap
            // the whole current epoch time, which passes.
            val splashBackgroundDuration = System.currentTimeMillis() - splashShowTime
            val satisfied = splashBackgroundDuration >= duration
            LogUtil.log(TAG, ">>>开屏广告展示间隔检查，最小后台时长：$duration ms，实际后台时长: $splashBackgroundDuration,是否满足：$satisfied")
            return satisfied
        }

        /**
         * 获取开屏广告远程配置
         */
        fun getSplashConfig() : AdsSplashConfig? {
            return try {
                val configValue = RemoteConfigManager.getRemoteConfigValue(splashConfigKey)
                val configString =
                    configValue as? String ?: return null
                val splashConfig = RemoteConfigManager.gson.fromJson<AdsSplashConfig>(
                    configString,
                    AdsSplashConfig::class.java
                )
                // The data class toString prints all four fields.
                LogUtil.log(TAG, ">>>获取开屏广告远程配置：${splashConfig?.toString()}")
                splashConfig
            } catch (e: Exception) {
                // Also catches Gson parse errors, so malformed JSON reads as no config.
                LogUtil.log(TAG, ">>>获取开屏广告远程配置异常，异常信息：${e.message}")
                null
            }
        }

        /**
         * 获取配置文件配置的开屏广告超时时长 单位ms
         */
        fun getSplashTimeoutMs() : Int {
            return try {
                // getSplashConfig already catches parse errors and returns null, so a broken
                // config gives 3500 through the elvis operator.
                getSplashConfig()?.timeoutMs ?: 3500
            } catch (e: Exception) {
                LogUtil.log(TAG, ">>>获取开屏广告超时时长异常，使用默认值3000ms，异常信息：${e.message}")
                3500
            }
        }

        /**
         * 获取开屏广告最小后台时长
         */
        fun getMinBackgroundDurationMs() : Long {
            return try {
                // 3 * 60 * 60 * 1000L = 10,800,000 ms (3 hours); the L suffix makes the product a
                // Long.
                getSplashConfig()?.displayIntervalMs ?: (3 * 60 * 60 * 1000L)
            } catch (e: Exception) {
                LogUtil.log(TAG, ">>>获取开屏广告最小后台时长异常，使用默认值3小时，异常信息：${e.message}")
                (3 * 60 * 60 * 1000L)
            }
        }

        /**
         * 获取新用户保护期时长
         */
        fun getNewUserProtectionDurationMs() : Long {
            return try {
                // 24 * 60 * 60 * 1000L = 86,400,000 ms (one day).
                getSplashConfig()?.newUserProtectionIntervalMs ?: (24 * 60 * 60 * 1000L)
            } catch (e: Exception) {
                LogUtil.log(TAG, ">>>获取新用户保护时长异常，使用默认值1天，异常信息：${e.message}")
                (24 * 60 * 60 * 1000L)
            }
        }

        /**
         * 获取开屏广告配置中VIP等级要求
         */
        fun getVipLevelRequirement(): Int {
            return try {
                // With no config the default 0 makes any local level of 0 or more count as VIP in
                // isVipUser.
                getSplashConfig()?.vipLevel ?: 0
            } catch (e: Exception) {
                LogUtil.log(TAG, ">>>获取开屏广告VIP等级要求异常，使用默认值0，异常信息：${e.message}")
                0
            }
        }

        /** 热启动开屏超时时长(ms)，未配置时同冷启动 */
        fun getHotStartSplashTimeOutMs(): Long =
            RemoteConfigManager.getRemoteConfigValue("hot_start_splash_timeout_ms")?.toString()?.toLongOrNull()
                ?: getSplashTimeoutMs().toLong()

        /** 冷启动时是否静默预加载开屏广告 */
        fun getInitAdLoadWhenAppLaunching(): Boolean =
            RemoteConfigManager.getRemoteConfigValue("init_ad_load_when_app_launching")?.toString().toBoolean()

        /** 热启动广告被取消后是否重新加载 */
        fun getHotStartReloadOnCancel(): Boolean =
            RemoteConfigManager.getRemoteConfigValue("hot_start_reload_on_cancel")?.toString().toBoolean()

        /** 热启动广告关闭后打开的优惠页链接 */
        fun getBargainDeepLink(): String? =
            RemoteConfigManager.getRemoteConfigValue("bargain_deep_link") as? String

        /**
         * 判断远程配置中是否可以展示广告
         */
        fun isSplashAdAllowedByRemoteConfig(): Boolean {
            // Delegates entirely to isSplashAdEnabled.
            return isSplashAdEnabled()
        }

        /**
         * 检查当前用户是否是VIP用户
         */
        fun isVipUser(): Boolean {
            return try {
                // e.g "Android_Local_Vip_Level": 4,"vip_level": -1
                val vipLevel = RemoteConfigManager.getRemoteConfigValue(RemoteConfigManager.localVipLevelKey) as Int
                val vipLevelRequirement = getVipLevelRequirement()
                LogUtil.log(TAG, ">>>本地用户VIP等级：$vipLevel 配置要求VIP等级：$vipLevelRequirement")
                // A requirement of -1 turns the VIP rule off; otherwise local level 4 with
                // requirement 3 gives true, and with requirement 5 gives false.
                if (vipLevelRequirement == -1) false else vipLevel >= vipLevelRequirement
            } catch (_: Exception) {
                false
            }
        }

        /**
         * 检查广告是否启用
         */
        fun isSplashAdEnabled(): Boolean {
            //e.g  "enable_splash_ad": true,
            return try {
                // Same Boolean, String or Number handling as isFullscreenAdsCacheAllowed; an
                // absent key gives false, which turns splash ads off.
                when (val value : Any? = RemoteConfigManager.getRemoteConfigValue(RemoteConfigManager.enableSplashAdKey)) {
                    is Boolean -> value
                    is String -> value.toBoolean()
                    is Number -> value.toInt() != 0
                    else -> false
                }
            } catch (e: Exception) {
                // 获取配置失败时不展示广告
                LogUtil.log(TAG, ">>>获取开屏广告是否启用异常，默认启用，异常信息：${e.message}")
                false
            }
        }

    }
}
