/*
 * Describes one app by display name, Android package name and iOS URL scheme, all nullable.
 */
package com.ixvatia.wanyu.data

data class InstalledAppInfo(
    val appName: String? = null,
    val androidPackageName: String? = null,
    val iosUrlScheme: String? = null,
)
