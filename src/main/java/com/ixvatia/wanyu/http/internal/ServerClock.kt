/*
 * Keeps the difference between a server-reported time and the device clock, so callers can read an
 * estimated server time. fetchServerTime requests the time in the background and hands it to
 * applyServerTime, which stores the offset. Until a fetch succeeds, or applyServerTime is called
 * directly, the offset stays null and currentServerTimeMillis returns plain local time.
 */
package com.ixvatia.wanyu.http.internal

import app.network.api.AppConfigApi
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ServerTimeMsResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.response.ServiceLocator

/**
 * 服务器时间校准器。
 */
object ServerClock {
    /**
     * This holds server time minus local time at the moment of sync. For example, server 1000500
     * against local 1000000 stores 500, and every later reading adds 500.
     */
    private var serverTimeOffset: Long? = null

    /**
     * 返回当前本地时间 + 服务器与本地的时间差。
     * 未同步时直接返回本地时间。
     */
    fun currentServerTimeMillis(): Long {
        return System.currentTimeMillis() + (serverTimeOffset ?: 0L)
    }

    /**
     * 异步拉取服务器时间并更新时间差。
     */
    fun fetchServerTime() {
        // Each call creates its own scope and runs the request on the IO dispatcher.
        MainScope().launch(Dispatchers.IO) {
            val serverTime =
                (ServiceLocator.create(AppConfigApi::class.java) as AppConfigApi)
                    .serverTimeHeartbeat()
            // A failed call, or a body that is not successful, leaves the previous offset
            // unchanged.
            if (serverTime is ApiResult.Success && serverTime.body.isSuc()) {
                ServerClock.applyServerTime(serverTime.body.data.serverTimeMs)
            }
            // This cancels the scope this call created once the attempt is finished.
            cancel()
        }
    }

    fun applyServerTime(serverTimeProvider: Long?) {
        // A null server time returns early and keeps the existing offset.
        val serverTimeMs = serverTimeProvider ?: return
        val localTimeMs = System.currentTimeMillis()
        serverTimeOffset = serverTimeMs - localTimeMs
    }
}
