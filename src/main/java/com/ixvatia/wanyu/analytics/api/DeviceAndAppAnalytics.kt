/*
 * Reports device-level and app-level analytics through AnalyticsTracker. It fills the common
 * header with the device id and app version and sets the user identity. It then sends events built
 * as JSONObjects: two status events, and one exit event that is flushed at once.
 */
package com.ixvatia.wanyu.analytics.api

import analytics2.AnalyticsTracker
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ScreenUtils
import com.ixvatia.login.manager.LoginManager
import installedapps.InstalledAppCollector
import org.json.JSONObject

/**
 * 设备与应用层面的埋点：设备 id、用户身份、设备信息、已安装应用、退出应用。
 */
object DeviceAndAppAnalytics {

    /** 设备 id（OAID）写入埋点公共头。 */
    fun setDeviceId(deviceId: String) {
        // The version code goes in as a String, next to the device id and version name, and
        // updateHeaderInfo is called right after setAppInfo.
        AnalyticsTracker.setAppInfo(
            deviceId,
            AppUtils.getAppVersionName(),
            AppUtils.getAppVersionCode().toString()
        )
        AnalyticsTracker.updateHeaderInfo()
    }

    /** 登录用户的身份；游客只记 appUserId。token 只用于判断身份是否有效。 */
    fun setUserIdentity(userId: String, token: String) {
        // A blank id or token leaves the tracker's user untouched; the tourist flag is read from
        // LoginManager, not taken from the arguments.
        if (userId.isBlank() || token.isBlank()) return
        AnalyticsTracker.setUserId(userId, LoginManager.isTourist())
    }

    fun flushEvents() {
        AnalyticsTracker.flushEvents()
    }

    // device_info: 设备信息
    fun trackDeviceInfo() {
        val eventParams = JSONObject().apply {
            put("bhv_type", "status")
            put("manufacturer", DeviceUtils.getManufacturer())
            put("model", DeviceUtils.getModel())
            put("os_version", DeviceUtils.getSDKVersionName())
            put("os_api", DeviceUtils.getSDKVersionCode())
            put("screen_width", ScreenUtils.getScreenWidth())
            put("screen_height", ScreenUtils.getScreenHeight())
        }
        AnalyticsTracker.trackEvent("device_info", eventParams)
    }

    // installed_app_list: 远端配置所列应用中本机已安装的（加密后上报）；没有配置时不上报
    fun trackInstalledAppList() {
        // Only a null result skips the event; any non-null value goes into app_list as returned.
        val appList = InstalledAppCollector.getEncryptedAppList() ?: return
        val eventParams = JSONObject().apply {
            put("bhv_type", "status")
            put("app_list", appList)
        }
        AnalyticsTracker.trackEvent("installed_app_list", eventParams)
    }

    // app_exit: 应用退到后台
    fun trackAppExit() {
        val eventParams = JSONObject().apply {
            put("bhv_type", "exit")
        }
        AnalyticsTracker.trackEvent("app_exit", eventParams)
        // flushEvents is called right after trackEvent, so app_exit is not left waiting for a
        // later flush.
        AnalyticsTracker.flushEvents()
    }
}
