package app.api

import com.google.gson.JsonObject
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * 会话API接口
 *
 * @description 定义会话相关的网络请求接口
 */
interface SessionApi2 {

    /**
     * 刷新会话
     *
     * @param authorization 认证令牌
     * @param deviceId 设备标识
     * @param origin 请求源
     * @param referer 请求来源
     * @return 会话刷新结果JSON对象
     */
    @GET("api/v1.0/user/sessions/refresh")
    suspend fun refreshSession(
        @Header("X-Ixvatia-Authorization") authorization: String,
        @Header("X-Ixvatia-DeviceId") deviceId: String,
        @Header("Origin") origin: String,
        @Header("Referer") referer: String
    ): JsonObject
}
