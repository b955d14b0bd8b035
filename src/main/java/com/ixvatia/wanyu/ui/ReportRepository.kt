/*
 * Reports the logged-in user's device ids to the backend. report checks login on the caller's
 * thread, then reportDeviceIds makes the ReportApi call on an IO coroutine and only logs a result
 * that is not a success.
 */
package com.ixvatia.wanyu.ui

import android.content.Context
import app.config3.RemoteConfig
import app.network.api.ReportApi
import app.response.ServiceLocator
import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.wanyu.data.report.ReportData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/** 设备标识上报：登录用户的设备 id 报给后端，用于关联用户与设备。 */
class ReportRepository(private val context: Context) {

    /** 已登录时上报本机的设备标识。 */
    fun report() {
        if (!LoginManager.isLoggedIn()) return
        // Each call makes its own IO scope, so the upload is tied to no screen; the ssid argument
        // is always null here.
        CoroutineScope(Dispatchers.IO).launch {
            reportDeviceIds(LoginManager.getUserId(), RemoteConfig.getCachedSource(), null, OaidProvider.getOaid())
        }
    }

    companion object {
        suspend fun reportDeviceIds(userId: String, source: String?, ssid: String?, did: String?) {
            val result = ServiceLocator.get(ReportApi::class.java)
                .reportData(ReportData(userId, source, ssid, did))
            // Any result other than Success is only logged, and nothing retries.
            if (result !is ApiResult.Success<*>) {
                Timber.d("reportDeviceIds failed: $result")
            }
        }
    }
}
