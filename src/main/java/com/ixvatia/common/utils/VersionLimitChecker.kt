/*
 * Decides whether a route URI may be opened on the installed app version, using a version-limit
 * config fetched remotely. isUriSupported takes the first router feature whose route equals the
 * URI's path before '?'. It checks that feature's route-wide minimum version, then the minimums of
 * any fields whose keys appear in the query. When a minimum is not met, the optional callback may
 * handle it; otherwise the upgrade tip is shown, and the result is false either way. A missing
 * config, no matching route or any thrown error lets the URI through.
 */
package com.ixvatia.common.utils

import com.blankj.utilcode.util.AppUtils
import app.config3.RemoteConfig
import timber.log.Timber
import toast.Toasts

object VersionLimitChecker {

    const val TAG = "VersionUtils"

    /**
     * Compares dotted versions part by part as integers, treating missing or non-numeric parts as
     * 0. "1.2" equals "1.2.0", and "1.10" against "1.9" returns 10 - 9 = 1. Only the sign is
     * meaningful.
     */
    fun compareVersions(v1: String, v2: String): Int {
        val a = v1.split(".")
        val b = v2.split(".")
        val len = maxOf(a.size, b.size)
        for (i in 0 until len) {
            val aPart = a.getOrNull(i)?.toIntOrNull() ?: 0
            val bPart = b.getOrNull(i)?.toIntOrNull() ?: 0
            if (aPart != bPart) return aPart - bPart
        }
        return 0
    }

    /** 比较 App 当前版本与目标版本：
     *  返回 < 0 表示当前版本 < 目标版本（需要升级）
     *  返回 > 0 表示当前版本 > 目标版本
     *  返回 = 0 表示相等
     */
    fun compareToAppVersion(targetVersion: String): Int {
        val current = AppUtils.getAppVersionName()
        return compareVersions(current, targetVersion)
    }

    /**
     * 判断 URI 当前版本是否支持
     */
    @Suppress("ReturnCount")
    fun isUriSupported(uri: String, function: ((Boolean) -> Boolean)? = null): Boolean {
        try {
            val config = RemoteConfig.instance.versionLimitConfig ?: return true
            val routerFeatures = config.routerFeatures ?: return true
            // 1. 在 routerFeatures 中查找匹配的路由
            for (routerFeature in routerFeatures) {
                val targetRoute = routerFeature.route
                var upgradeTip = routerFeature.upgradeTip?.message

                // 检查路由是否匹配（禁止对查询参数进行前缀匹配）
                val routeMatches = !targetRoute.isNullOrBlank() && uri.substringBefore("?") == targetRoute
                if (!routeMatches) continue
                // 2。匹配到路由。  看主 URI 上是否限制
                val androidMinVersion = routerFeature.androidMinVersion
                if (!androidMinVersion.isNullOrBlank()) {
                    if (compareToAppVersion(androidMinVersion) < 0) {
                        // The callback receives false; when it returns true the toast is
                        // suppressed, but the method still returns false.
                        if (function?.invoke(false) != true) {
                            // Skips tip text that is the literal word "null", in any case.
                            if (!upgradeTip.isNullOrBlank() && upgradeTip.toString().lowercase() != "null") {
                                Toasts.showShort(upgradeTip)
                            }
                        }
                        Timber.tag(TAG).d( "routerFeatureSupport>>return false.uri:$uri")
                        return false
                    }
                }

                // 3。检查路由下的每个字段限制是否有支持的版本
                // 从 URI 中提取查询字符串，若不存在则直接视为支持
                val qIndex = uri.indexOf('?')
                // Without a query no field rule can apply, so the first matching route allows the
                // URI.
                val query = if (qIndex != -1) uri.substring(qIndex + 1) else return true

                val fields = routerFeature.fields ?: return true
                for (param in fields) {
                    val paramKey = param.paramKey
                    if (paramKey.isNullOrBlank()) continue
                    // 检查字段是否存在于 URI 的查询字符串中
                    val containsParam = query.split("&").any { it.substringBefore("=") == paramKey }
                    if (!containsParam) continue

                    val paramMinVersion = param.androidMinVersion
                    if (!paramMinVersion.isNullOrBlank()) {
                        if (compareToAppVersion(paramMinVersion) < 0) {
                            //比较版本，当前版本比小于要求的最小版本，代表不支持
                            if (function?.invoke(false) != true) {
                                // A field's own tip replaces the route tip when it has one.
                                upgradeTip = param.upgradeTip?.message ?: upgradeTip
                                if (!upgradeTip.isNullOrBlank() && upgradeTip.toString().lowercase() != "null") {
                                    Toasts.showShort(upgradeTip)

                                }
                            }
                            Timber.tag(TAG).d( "routerFeatureSupport>>return false.uri:$uri")
                            return false
                        }
                    }
                }
                // Only the first matching feature is checked; a later feature with the same route
                // is never reached.
                return true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.tag(TAG).d( "routerFeatureSupport>>error .uri:$uri,e:" + e.message)
        }
        // 未匹配到任何路由规则，默认允许跳转
        return true
    }
}
