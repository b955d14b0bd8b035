/*
 * Adds shared request headers to every outgoing call made through OkHttp. For each request it
 * builds one map from the app-wide values in commonHeaders and the per-request values from
 * getRequestHeaders. It then attaches each entry the request does not already carry and passes the
 * request down the chain. Both maps are rebuilt on every call. getRequestHeaders receives
 * ServerClock's adjusted time, so any offset that ServerClock has stored reaches every request.
 */
package com.ixvatia.wanyu.http.internal

import app.config.AnalyticsReporter
import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.common.utils.ChannelUtils
import com.ixvatia.core.react_native_bridge.ReactNativeBridge
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.wanyu.utils.AppStartTimeHelper
import app.http.HttpHeaders as HeaderFactory
import app.config3.AppEnvironment
import app.config3.RemoteConfig
import headers.RequestHeaders
import com.ixvatia.login.manager.LoginManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * 添加公共请求头
 *
 */
class HeaderInterceptor : Interceptor {
    companion object {
        /**
         * This is recomputed on each read. For example, version name 1.2.0, version code 120 and
         * SDK 33 give "wanyu/1.2.0/120 (Android 33)".
         */
        val userAgent: String
            get() {
                val versionCode: Int = AppUtils.getAppVersionCode()
                val versionName: String = AppUtils.getAppVersionName()
                val oSVersion = "Android ${Build.VERSION.SDK_INT}"
                return "wanyu/$versionName/$versionCode ($oSVersion)"
            }


        val commonHeaders: Map<String, String>
            get() {
                // This is built fresh on each access from the login, channel, device, remote
                // config and bundle sources. The nullable token, analytics ids and fallback string
                // become empty strings instead of null.
                return HeaderFactory.buildHeaders(
                    "wanyu",
                    OaidProvider.getOaid(),
                    LoginManager.getUserInfo()?.token.orEmpty(),
                    ChannelUtils.getChannelName(),
                    if (AppEnvironment.isTestEnv()) 1 else 0,
                    userAgent,
                    RemoteConfig.getCachedUserId(),
                    RemoteConfig.getCachedChannel(),
                    JSONObject().apply {
                        // Both ids go into one JSON string, such as
                        // {"volc_did":"…","volc_ssid":"…"}. A missing id becomes "".
                        put("volc_did", AnalyticsReporter.deviceId.orEmpty())
                        put("volc_ssid", AnalyticsReporter.sessionId.orEmpty())
                    }.toString(),
                    RemoteConfig.getFallbackStringProvider()?.invoke().orEmpty(),
                    AnalyticsReporter.deviceId.orEmpty(),
                    BundleManager.instance.resolveBundleVersion(
                        ReactNativeBridge.bundleName,
                        BaseApp.getApp()
                    ),
                    AppStartTimeHelper.getElapsedSinceStart().orEmpty()
                )
            }

        fun getRequestHeaders(request: Request? = null): Map<String, String> {
            return RequestHeaders.getHeaderMap(request, true, ServerClock.currentServerTimeMillis())
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // 原始请求
        val requestHandle = chain.request()
        val builder = requestHandle.newBuilder()

        // 请求头
        val headers: MutableMap<String, String> = mutableMapOf()
        headers.putAll(commonHeaders)
        // This is added after the common headers, so a key present in both maps takes the
        // per-request value.
        headers.putAll(getRequestHeaders(requestHandle))

        // 每次请求添加公共请求头
        for ((key, value) in headers) {
            // The original request is checked, not the builder, so a header set by the caller wins
            // over both maps. OkHttp matches header names without regard to case.
            if (requestHandle.header(key) != null) {
                // 请求手动添加相关Header, 不需要再添加, 直接放过
                continue
            }
            builder.addHeader(key, value)
        }
        return chain.proceed(builder.build())
    }
}
