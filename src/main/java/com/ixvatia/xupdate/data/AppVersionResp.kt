/*
 * Holds version details for an app release; the string fields are nullable with empty defaults,
 * while versionId, updateStatus, apkSize and versionCode are required.
 */
package com.ixvatia.xupdate.data

data class AppVersionResp(
    val apkMd5: String? = "",
    val versionId: Int,
    val updateStatus: Int,
    val downloadUrl: String? = "",
    val modifyContent: String? = "",
    val appKey: String? = "",
    val apkSize: Long,
    val uploadTime: String? = "",
    val versionName: String? = "",
    val versionCode: Int,
    val appScheme: String? = "",
    val appUrl: String? = ""
)
