/*
 * Declares Retrofit endpoints for the account: binding and unbinding third-party logins, logging
 * out, cancelling the account, sending feedback and editing the profile. Each suspend function
 * returns an ApiResult that holds either a BaseResponse with typed data or an ErrorResponse, not a
 * raw body. Paths are relative to the Retrofit base URL. The HTTP verb differs between similar
 * calls, such as POST for Google and PUT for Wechat, so each verb must match what the server
 * expects.
 */
package app.network.api

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.data.login.CyberIdentityLoginRequest
import com.ixvatia.wanyu.data.login.GoogleAuthLoginRequest
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.User
import com.ixvatia.wanyu.data.login.WechatAuthLoginRequest
import com.ixvatia.wanyu.data.setting.FeedbackResp
import com.ixvatia.wanyu.data.setting.ModifyUserRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface AccountApi {

    /**
     * Google授权登录
     */
    @POST("user/google/bind")
    suspend fun bindGoogle(@Body req: GoogleAuthLoginRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>


    /**
     * CyberIdentity授权登录
     */
    @POST("user/authctdid/bind")
    suspend fun bindCyberIdentity(@Body req: CyberIdentityLoginRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    /**
     * Wechat授权登录
     */
    @PUT("user/wechat/bind")
    suspend fun bindWechat(@Body req: WechatAuthLoginRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    /**
     * 注销账号
     */
    @DELETE("user/users/{userId}")
    suspend fun cancelAccount(@Path("userId") userId: String): ApiResult<BaseResponse<String>, ErrorResponse>


    /**
     * 未登录注销账号
     */
    @DELETE("user/users")
    suspend fun cancelAccountOnNoPhone(): ApiResult<BaseResponse<String>, ErrorResponse>

    /**
     * This call uses the core/conversations prefix instead of the user/ prefix used by the other
     * calls here. Retrofit URL-encodes userId into the path.
     */
    @DELETE("core/conversations/users/{userId}/bots")
    suspend fun clearBots(@Path("userId") userId: String): ApiResult<BaseResponse<String>, ErrorResponse>

    /**
     * google 解绑
     */
    @POST("user/google/unbind")
    suspend fun unbindGoogle(): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    /**
     * Wechat 解绑
     */
    @PUT("user/wechat/unbind")
    suspend fun unbindWechat(): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    /**
     * feedback
     */
    @Multipart
    @POST("user/users/{userId}/feedback")
    suspend fun feedback(
        @Path("userId") userId: String,
        @Part bugDescription: MultipartBody.Part,
        @Part bugImage: MultipartBody.Part?,
        @Part("appLog") body: RequestBody?
    ): ApiResult<BaseResponse<FeedbackResp>, ErrorResponse>

    /**
     * 退出登录
     */
    @DELETE("user/sessions/{userId}")
    suspend fun logout(@Path("userId") userId: String): ApiResult<BaseResponse<String>, ErrorResponse>

    /**
     * modify avatar
     */
    @Multipart
    @PUT("user/users/{userId}/avatar")
    suspend fun modifyAvatar(
        @Path("userId") userId: String,
        @Part avatar: MultipartBody.Part?,
    ): ApiResult<BaseResponse<String>, ErrorResponse>

    /**
     * 修改用户信息
     */
    @PUT("user/users/{userId}")
    suspend fun modifyUser(
        @Path("userId") userId: String,
        @Body resp: ModifyUserRequest,
    ): ApiResult<BaseResponse<User>, ErrorResponse>


}
