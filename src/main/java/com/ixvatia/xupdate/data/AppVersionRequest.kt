package com.ixvatia.xupdate.data

import com.blankj.utilcode.util.h
import com.ixvatia.wanyu.data.BaseRequest
import com.ixvatia.xupdate.appupdate.AppUpdateManager

/**
 * Defaults are evaluated per instance, so channelName reads the manager when the request is built.
 */
data class AppVersionRequest(
    val versionCode: Int = h.E(),
    val appKey: String = "wenxiaobai.android",
    val channelName: String = if (h.N()) {
        "dev"
    } else {
        AppUpdateManager.instance.channelName
    },
    val versionName: String = h.G()
) : BaseRequest
