package app.api

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * GraphQL API
 *
 * @description 用于处理GraphQL请求的API接口
 *
 */
interface GraphqlApi {

    /**
     * 执行GraphQL查询
     *
     * @param deviceId 设备标识
     * @param authorization 认证令牌
     * @param standardAuthorization Authorization头部值
     * @param origin 请求源
     * @param referer 请求来源
     * @param body 查询请求数据
     * @return 查询结果JSON对象
     */
    @POST("graphql")
    suspend fun query(
        @Header("X-Ixvatia-DeviceId") deviceId: String,
        @Header("X-Ixvatia-Authorization") authorization: String,
        @Header("Authorization") standardAuthorization: String,
        @Header("Origin") origin: String,
        @Header("Referer") referer: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): JsonObject

    /**
     * 上传文件到GraphQL服务
     *
     * @param deviceId 设备标识
     * @param authorization 认证令牌
     * @param standardAuthorization Authorization头部值
     * @param origin 请求源
     * @param referer 请求来源
     * @param operationName 操作名称
     * @param requestId 请求ID
     * @param operations GraphQL操作参数
     * @param map 文件映射配置
     * @param initFile 文件数据
     * @return 上传结果JSON对象
     */
    @POST("graphql")
    @Multipart
    suspend fun upload(
        @Header("X-Ixvatia-DeviceId") deviceId: String,
        @Header("X-Ixvatia-Authorization") authorization: String,
        @Header("Authorization") standardAuthorization: String,
        @Header("Origin") origin: String,
        @Header("Referer") referer: String,
        @Header("x-operation-name") operationName: String,
        @Header("x-request-id") requestId: String,
        @Part("operations") operations: RequestBody,
        @Part("map") map: RequestBody,
        @Part initFile: MultipartBody.Part,
    ): JsonObject
}
