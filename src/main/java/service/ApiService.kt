package service

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.user.UserSettingConfig
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.data.login.BindPhoneByPhoneAuthResp
import com.ixvatia.wanyu.data.login.BindPhoneRequest
import com.ixvatia.wanyu.data.login.ChangePhoneRequest
import com.ixvatia.wanyu.data.login.CyberIdentityLoginRequest
import com.ixvatia.wanyu.data.login.GetMsgCodeRequest
import com.ixvatia.wanyu.data.login.GoogleAuthLoginRequest
import com.ixvatia.wanyu.data.login.IdCardVerifyRequest
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.LoginRequest
import com.ixvatia.wanyu.data.login.PasswordLoginRequest
import com.ixvatia.wanyu.data.login.PhoneNumAuthLoginRequest
import com.ixvatia.wanyu.data.login.VerificationCodeRequest
import com.ixvatia.wanyu.data.login.VerificationCodeResp
import com.ixvatia.wanyu.data.login.WechatAuthLoginRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The login and session calls of the backend (user service): sessions (logins of every kind),
 * SMS codes, phone binding and the user's setting switches.
 */
interface ApiService {

    /** SMS code check for a phone: sends a code to the phone and answers a token. */
    @GET("user/username/check")
    suspend fun checkUsername(
        @Query("username") username: String,
        @Query("areaCode") areaCode: String?
    ): ApiResult<BaseResponse<String>, ErrorResponse>

    /** Asks for an SMS code for a phone and scene. */
    @POST("user/verificationCode")
    suspend fun getMsgCode(@Body req: GetMsgCodeRequest): ApiResult<BaseResponse<VerificationCodeResp>, ErrorResponse>

    /** Checks the SMS code entered for a phone. */
    @POST("user/verificationCode")
    suspend fun getVerificationCode(@Body req: VerificationCodeRequest): ApiResult<BaseResponse<VerificationCodeResp>, ErrorResponse>

    /** Phone and SMS code login. */
    @POST("user/sessions")
    suspend fun login(@Body req: LoginRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    /** Username and password login; the tourist client logs in by device id. */
    @POST("user/sessions")
    suspend fun loginByPassword(@Body req: PasswordLoginRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    @POST("user/sessions/refresh")
    suspend fun refreshToken(): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    @POST("user/wechat/login")
    suspend fun wechatAuthLogin(@Body req: WechatAuthLoginRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    @POST("user/google/login")
    suspend fun googleAuthLogin(@Body req: GoogleAuthLoginRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    @POST("user/authctdid/login")
    suspend fun cyberIdentityLogin(@Body req: CyberIdentityLoginRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    /** Cyber-ID login with the certificate data the identity app returned. */
    @POST("user/authctdid/login")
    suspend fun verifyIdCard(@Body req: IdCardVerifyRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    /** Carrier one-tap login. */
    @POST("user/phoneNumAuth/login")
    suspend fun phoneNumAuthLogin(@Body req: PhoneNumAuthLoginRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    /** Carrier one-tap phone bind. */
    @POST("user/phoneNumAuth/bind")
    suspend fun bindPhoneByPhoneAuth(@Body req: PhoneNumAuthLoginRequest): ApiResult<BaseResponse<BindPhoneByPhoneAuthResp>, ErrorResponse>

    @POST("user/phone/bind")
    suspend fun bindPhone(@Body req: BindPhoneRequest): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    @PUT("user/users/{userId}/phone")
    suspend fun changePhone(
        @Path("userId") userId: String,
        @Body req: ChangePhoneRequest
    ): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse>

    @GET("user/users/setting")
    suspend fun fetchUserSettingConfig(): ApiResult<BaseResponse<UserSettingConfig>, ErrorResponse>

    @PUT("user/users/setting")
    suspend fun updateUserSettingConfig(@Body config: UserSettingConfig): ApiResult<BaseResponse<Any?>, ErrorResponse>
}
