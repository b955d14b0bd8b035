/*
 * Times each OkHttp call and reports failures to UserErrorMonitor. Requests whose encoded path
 * exactly matches a blacklist entry pass through untimed. intercept measures the time around
 * chain.proceed, builds a string-valued extension map with buildNetworkExtension, and passes it to
 * reportError along with the path, status and cost. Non-2xx responses are reported and still
 * returned, while exceptions from the chain are reported and rethrown.
 */
package com.ixvatia.usererrormonitor.internal

import com.ixvatia.base.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.sse.EventSources
import usererror.monitor.UserErrorMonitor
import java.util.concurrent.TimeUnit

/**
 * 请求异常拦截器
 * 用于捕获网络请求中的异常并记录到日志中
 */
class NetworkErrorInterceptor(private val blackList: List<String>) : Interceptor {

    private val logTag = "RequestExceptionInterceptor"

    init {
        Logger.debug(logTag, "Interceptor initialized with blackList: $blackList")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val startTimeNs = System.nanoTime()
        val request = chain.request()
        val path = request.url.encodedPath
        val fullUrl = request.url.toString()

        // 检查黑名单
        if (path in blackList) {
            Logger.debug(logTag, "Request skipped (blacklisted): path=$path")
            return chain.proceed(request)
        }

        // This is set as soon as proceed returns, so the catch block can tell a failure in the
        // chain apart from one thrown later while logging or reporting.
        var received: Response? = null
        try {
            // 记录请求开始
            Logger.debug(logTag, "Request started: path=$path, method=${request.method}, headers=${request.headers}")

            val response = chain.proceed(request).also { received = it }
            val endTimeNs = System.nanoTime()
            // The conversion truncates, so 1,999,999 ns becomes 1 ms.
            val costMs = TimeUnit.NANOSECONDS.toMillis(endTimeNs - startTimeNs)

            Logger.debug(logTag, "Request completed: path=$path, status=${response.code}, cost=${costMs}ms")

            // 计算请求耗时(毫秒)
            val durationMs = costMs

            // 检查响应状态码,非2xx的作为异常记录
            if (!response.isSuccessful) {
                // The extension gets an empty status message, while reportError receives the
                // response's reason phrase.
                val extension = buildNetworkExtension(
                    url = fullUrl,
                    statusCode = response.code,
                    statusMsg = "",
                    apiCode = -999,
                    durationMs = durationMs
                )
                reportError(
                    path = path,
                    statusCode = response.code,
                    statusMsg = response.message,
                    costMs = costMs,
                    extension = extension
                )
            } else if (response.body != null) {
                // 处理 SSE 请求
                EventSources.isSseReq(request)
            }

            return response
        } catch (e: Exception) {
            // If a response was already received, the exception is logged and that response is
            // returned instead of rethrown.
            received?.let {
                Logger.error(logTag, "Reporting failed after response: path=$path, error=${e.message}")
                return it
            }
            val endTimeNs = System.nanoTime()
            val costMs = TimeUnit.NANOSECONDS.toMillis(endTimeNs - startTimeNs)
            val durationMs = costMs

            // 记录异常信息
            val extension = buildNetworkExtension(
                url = fullUrl,
                statusCode = -999,
                statusMsg = e.message ?: "",
                apiCode = -999,
                durationMs = durationMs
            )
            Logger.error(logTag, "Request failed: error=${e.message}, cost=${costMs}ms extension=$extension")
            reportError(
                path = path,
                statusCode = -999,
                statusMsg = e.message ?: "Unknown error",
                costMs = costMs,
                extension = extension)

            // Rethrowing after reporting lets the caller still see the original failure.
            throw e
        }
    }

    /**
     * 构建网络请求 extension
     *
     * @param url 完整请求路径
     * @param statusCode HTTP 状态码
     * @param statusMsg HTTP 状态描述
     * @param apiCode 业务错误码
     * @param durationMs 请求耗时(毫秒)
     * @param requestId 请求ID
     */
    private fun buildNetworkExtension(
        url: String,
        statusCode: Int,
        statusMsg: String,
        apiCode: Int,
        durationMs: Long,
        requestId: String = ""
    ): Map<String, Any> {
        // Numbers are stored as strings, so a durationMs of 120 becomes "120". requestId keeps its
        // "" default in every call here.
        return HashMap<String, Any>().apply {
            put("bhv_type", "network")
            put("url", url)
            put("status_code", statusCode.toString())
            put("status_msg", statusMsg)
            put("api_code", apiCode.toString())
            put("duration", durationMs.toString())
            put("request_id", requestId)
        }
    }

    /**
     * 记录请求异常日志并上报
     */
    private fun reportError(
        path: String,
        statusCode: Int,
        statusMsg: String,
        costMs: Long,
        extension: Map<String, Any>? = null
    ) {
        // 通过 SDK 上报
        UserErrorMonitor.reportNetworkStatus(path) {
            // The path is sent both as the call argument and as the builder's path property. cost
            // is whole milliseconds widened to Double.
            this.path = path
            code = statusCode
            message = statusMsg
            cost = costMs.toDouble()
            this.extension = extension
        }

        // This log runs after the SDK call, so it is skipped if reportNetworkStatus throws.
        Logger.error(
            logTag,
            "Error logged: path=$path, errorCode=$statusCode, errorMessage=$statusMsg, cost=${costMs}ms"
        )
    }
}
