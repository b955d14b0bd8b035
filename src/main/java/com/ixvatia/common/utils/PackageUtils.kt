/*
 * Context extensions that look up an installed package's icon, version code or version name
 * through PackageManager. They default to the calling app's own package.
 */
package com.ixvatia.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

const val UNKNOWN_VERSION = "unKnown"
/**
 * These sentinels are returned when the lookup cannot run, either because the package name is
 * blank or because PackageManager does not find the package.
 */
const val INVALID_VERSION_CODE = -1

/**
 * 获取当前application的icon
 */
fun Context.getAppIcon(packageName: String = this.packageName): Drawable? {
    return try {
        if (packageName.isNotBlank()) packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager)
        else null
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}

/**
 * 获取当前application的versionCode
 */
fun Context.getVersionCode(packageName: String = this.packageName): Int {
    return try {
        // A blank name skips the lookup, and a NameNotFoundException becomes -1 instead of
        // propagating.
        if (packageName.isNotBlank()) packageManager.getPackageInfo(packageName, 0)?.versionCode ?: INVALID_VERSION_CODE
        else INVALID_VERSION_CODE
    } catch (e: PackageManager.NameNotFoundException) {
        INVALID_VERSION_CODE
    }
}

/**
 * 获取当前application的versionName
 */
fun Context.getVersionName(packageName: String = this.packageName): String {
    return try {
        if (packageName.isNotBlank()) packageManager.getPackageInfo(packageName, 0)?.versionName ?: UNKNOWN_VERSION
        else UNKNOWN_VERSION
    } catch (e: PackageManager.NameNotFoundException) {
        UNKNOWN_VERSION
    }
}
