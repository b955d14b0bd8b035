/*
 * Builds the version request, with every field defaulting to values from the running app via
 * AppUtils; debug builds send channel "dev" instead of AppUpdateManager's channelName.
 */
package com.ixvatia.xupdate.data

import com.blankj.utilcode.util.AppUtils
import com.ixvatia.wanyu.data.BaseRequest
import com.ixvatia.xupdate.appupdate.AppUpdateManager

data class AppVersionRequest(
    val versionCode: Int = AppUtils.getAppVersionCode(),
    val appKey: String = "wenxiaobai.android",
    val channelName: String = if (AppUtils.isAppDebug()) {
        "dev"
    } else {
        AppUpdateManager.instance.channelName
    },
    val versionName: String = AppUtils.getAppVersionName()
) : BaseRequest
