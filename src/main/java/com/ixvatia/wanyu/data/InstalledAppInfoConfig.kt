/*
 * Pairs a feed upload interval with an app info string, both nullable but given non-null defaults.
 */
package com.ixvatia.wanyu.data

data class InstalledAppInfoConfig(
    val feedUploadInterval: Long? = 0L,
    val appInfoData: String? = "",
)
