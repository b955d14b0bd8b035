package com.ixvatia.wanyu.data

/**
 * Answer of user/time/heartbeat: the server's time in milliseconds.
 */
data class ServerTimeMsResp(
    val serverTimeMs: Long? = null
)
