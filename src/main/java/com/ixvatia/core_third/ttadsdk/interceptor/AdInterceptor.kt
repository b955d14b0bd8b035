/*
 * OkHttp interceptor that passes each request on unchanged and inspects the JSON reply for an ad
 * instruction. A request must get past the global switch and the path blacklist, and its response
 * must succeed and be allowed by the rate strategy. The body is then copied from a fully loaded
 * buffer and parsed for data.adPayload. When data.showType equals "ad", the intercept listener and
 * then the ad handler, both registered earlier through the setters, receive the path. Parsing and
 * callback failures are logged and swallowed, and the proceeded response is returned.
 */
package com.ixvatia.core_third.ttadsdk.interceptor

import com.ixvatia.core_third.ttadsdk.feed.data.CardAdResponse
import com.ixvatia.core_third.ttadsdk.interceptor.data.AdInterceptorConfig
import app.ads2.Logger
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class AdInterceptor(
    val config: AdInterceptorConfig
) : Interceptor {

    companion object {
        const val TAG = "AdInterceptor"
    }

    /**
     * Null until setAdHandler is called; without it an ad response is only logged.
     */
    private var adHandler: ((CardAdResponse, String) -> Unit)? = null
    private var onInterceptListener: ((String) -> Unit)? = null

    fun setOnInterceptListener(listener: (String) -> Unit) {
        this.onInterceptListener = listener
    }

    fun setAdHandler(handler: (CardAdResponse, String) -> Unit) {
        this.adHandler = handler
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath

        // 1. 全局开关检查
        if (!config.isEnabled) {
            Logger.log(TAG, "拦截器已全局禁用，跳过处理")
            return chain.proceed(request)
        }

        // 2. 本地黑名单检查
        if (config.isInBlacklist(path)) {
            Logger.log(TAG, "路径 [$path] 在黑名单中，跳过处理")
            return chain.proceed(request)
        }

        // 3. 发起请求获取响应
        val response = chain.proceed(request)

        // 4. 检查响应状态与频次策略
        if (!response.isSuccessful) {
            Logger.log(TAG, "请求失败 [${response.code}]，跳过处理")
            return response
        }

        // Asked only for successful responses and before parsing, so every successful reply uses a
        // slot even when it carries no ad.
        val rateAllow = config.strategy.allow(path)
        if (!rateAllow) {
            Logger.log(TAG, "策略拦截：[$path] 频次超限，跳过处理")
            return response
        }

        val responseBody = response.body ?: run {
            Logger.log(TAG, "响应体为空，跳过处理")
            return response
        }

        // 5. 读取并克隆响应体
        val source = responseBody.source()
        // Loads the whole body into the source's buffer; reading a clone leaves the original bytes
        // for the downstream consumer.
        source.request(Long.MAX_VALUE) // 请求全部内容到缓冲区
        val buffer = source.buffer

        val contentType = responseBody.contentType()
        // 使用 UTF-8 作为默认字符集
        val charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8

        val bodyString = buffer.clone().readString(charset)

        // 6. 解析 JSON 内容
        try {
            val json = JSONObject(bodyString)

            // 广告配置位于 data 字段下
            if (!json.has("data")) {
                Logger.log(TAG, "响应中没有 data 字段，跳过处理")
                return response
            }

            val data = json.getJSONObject("data")

            if (!data.has("adPayload")) return response
            val adResponse = data.getJSONObject("adPayload")

            // 提取广告类型
            val showType = if (data.has("showType")) data.getString("showType") else "none"

            // 提取广告位 ID
            val adCodeId = adResponse.optString("adCodeId", "")

            // adCodeId was read with an empty default, but a missing key still aborts here, while
            // an explicit empty value passes.
            if (!adResponse.has("adCodeId")) {
                Logger.log(TAG, "广告配置中缺少 adCodeId，跳过处理")
                return response
            }

            val adPosition = adResponse.optString("adPosition", "")

            // A missing adType falls back to "Video".
            val adType = adResponse.optString("adType", "Video")

            val cardResponse = CardAdResponse(showType, adPosition, adCodeId, adType)
            Logger.log(TAG, "检测到广告配置: $cardResponse")

            // 7. 处理广告逻辑
            if (showType == "ad") {
                onInterceptListener?.invoke(path)
                if (adHandler != null) {
                    adHandler?.invoke(cardResponse, path)
                } else {
                    Logger.log(TAG, "⚠️ 广告处理器未设置，无法处理广告")
                }
            }

        } catch (e: Exception) {
            // Catches the JSONException thrown for a non-object body, data or adPayload, and any
            // exception thrown by the callbacks.
            Logger.log(TAG, "解析响应失败: ${e.message}")
        }

        return response
    }
}
