/*
 * Builds one map of app, device, locale, account and setting values, read fresh on every call.
 * Later changes to language, time zone or settings show up on the next call. Values come from
 * several helpers and are returned together, so callers get one snapshot.
 */
package com.ixvatia.wy.coins.utils

import com.blankj.utilcode.util.AppUtils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.common.utils.ChannelUtils
import com.ixvatia.wanyu.http.internal.ApiConfig
import com.ixvatia.wanyu.http.internal.HeaderInterceptor
import app.config3.AppEnvironment
import app.language.Language
import app.language.LanguageManager
import com.ixvatia.login.manager.LoginManager
import app.navigation2.ThemeHelper
import java.util.TimeZone

object AppInfoParams {
    fun getAppInfo(): Map<String, Any> {
        val context = BaseApp.getContext()
        // When the stored language is the SYSTEM option, it is resolved through isEnglish to the
        // English or Chinese code, so callers see a concrete language code.
        var currentLang = LanguageManager.getLanguage(context).code
        if (currentLang == Language.SYSTEM.code) {
            currentLang = if (LanguageManager.isEnglish(context)) {
                Language.ENGLISH.code
            } else {
                Language.CHINESE.code
            }
        }

        // Some values appear under two keys. The version name is under appVersion and
        // appVersionName, the version code under appBuilderNumber and appVersionCode, and the
        // language under both language keys.
        return mapOf(
            "appName" to "问小白",
            "serverType" to ApiConfig.getServerType(),
            "serviceAppName" to "wanyu",
            "serviceClientName" to "wanyu",
            "appVersion" to AppUtils.getAppVersionName(),
            "appVersionName" to AppUtils.getAppVersionName(),
            "appBuilderNumber" to AppUtils.getAppVersionCode(),
            "appVersionCode" to AppUtils.getAppVersionCode(),
            "appPackagename" to AppUtils.getAppPackageName(),
            "deviceId" to OaidProvider.getOaid(),
            "currentLanguage" to currentLang,
            "currentLanguageCode" to currentLang,
            "timeZone" to TimeZone.getDefault().id,
            "timeZoneSecFromCMT" to (TimeZone.getDefault().rawOffset/1000),
            "deviceUA" to HeaderInterceptor.userAgent,
            "developerMode" to AppEnvironment.isDeveloperMode(),
            "appChannel" to ChannelUtils.getChannelName(),
            "supportPay" to !AppEnvironment.isPayDisabled(),
            "settingSwitch" to mapOf(
                "hapticFeedback" to (if (ThemeHelper.isEnabledFlag()) 1 else 0),
            ),
            "isReview" to (if (LoginManager.isReview()) 1 else 0),
            "serviceAppNameNew" to (if (AppUtils.getAppPackageName() == "com.ixvatia.wanyu") "wanyu" else "wanyu"),
        )
    }
}
