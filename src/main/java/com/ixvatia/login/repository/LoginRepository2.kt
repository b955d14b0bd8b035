/*
 * Runs each login and account call of a LoginRepository on a chosen coroutine dispatcher and hands
 * its ApiResult back to the caller unchanged. Every method wraps a single call in withContext, so
 * callers must be in a coroutine and are suspended until that call finishes. Most methods forward
 * to a method of dataSource, but loginByIdToken calls dataSource.apiService directly. The class
 * keeps no state beyond dataSource and dispatcher, and its methods need no particular call order.
 */
package com.ixvatia.login.repository

import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.data.login.BindPhoneByPhoneAuthResp
import com.ixvatia.wanyu.data.login.ChangePhoneRequest
import com.ixvatia.wanyu.data.login.GoogleAuthLoginRequest
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.VerificationCodeRequest
import com.ixvatia.wanyu.data.login.VerificationCodeResp
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher can be injected, for example a test dispatcher, and defaults to Dispatchers.IO so
 * network work leaves the caller's thread.
 */
class LoginRepository2(
    val dataSource: LoginRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun bindPhoneByPhoneAuth(
        token: String,
        carrier: String
    ): ApiResult<BaseResponse<BindPhoneByPhoneAuthResp>, ErrorResponse> = withContext(dispatcher) {
       dataSource.bindPhoneByPhoneAuth(token, carrier)
    }
    suspend fun loginByIdToken(
        idToken: String,
        clientId: String,
        email: String
    ):ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse> = withContext(dispatcher){
        // Builds the Google request in the order idToken, clientId, OAID, email, reading the OAID
        // from OaidProvider on each call rather than caching it.
        dataSource.apiService.googleAuthLogin(GoogleAuthLoginRequest(idToken, clientId, OaidProvider.getOaid(), email))
    }
    /*
   * 获取验证码
   */
    suspend fun requestVerificationCode(verificationCodeRequest: VerificationCodeRequest
    ):ApiResult<BaseResponse<VerificationCodeResp>, ErrorResponse> = withContext(dispatcher){
        dataSource.getVerificationCode(verificationCodeRequest)
    }
    /*
   * 提交验证码
   */
    suspend fun submitVerificationCode(
        code: String,
    ):ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse> = withContext(dispatcher){
        // The submitted code goes to dataSource.wechatAuthLogin, so a success carries a
        // LoginInfoResp, the same type as the other login calls.
        dataSource.wechatAuthLogin(code)
    }

    suspend fun loginByPhone(
        phone: String,
        code: String,
        areaCode: String?
    ):ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse> = withContext(dispatcher){
        dataSource.login(phone, code)
    }

     suspend fun loginByPhoneAuth(
        token: String,
        carrier: String
    ):ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse> = withContext(dispatcher){
        dataSource.phoneNumAuthLogin(token, carrier)
    }

    suspend fun loginByPassword(
        username: String,
        password: String,
        client: String? = null,
        areaCode: String? = null
    ):ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse> = withContext(dispatcher){
        // client and areaCode default to null and are passed through as they are, so a call with
        // only username and password forwards two nulls.
        dataSource.loginByPassword(username, password, client, areaCode)
    }
    suspend fun changePhone(
        userId: String,
        request: ChangePhoneRequest
    ): ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse> = withContext(dispatcher){
        dataSource.changePhone(userId, request)
    }
    /*
   * 检查用户名是否满足规范
   */
    suspend fun checkUsername(
        username: String,
        areaCode: String?
    ): ApiResult<BaseResponse<String>, ErrorResponse> = withContext(dispatcher) {
        dataSource.checkUsername(username, areaCode)
    }

    /*
     * 验证身份
     */
    suspend fun verifyIdCard(
        idCardAuthData:String,
        certPwdData:String,
        bizSeq:String
    ):ApiResult<BaseResponse<LoginInfoResp>, ErrorResponse> = withContext(dispatcher){
        // The three identity strings are forwarded in the same order they are received.
        dataSource.verifyIdCard( idCardAuthData, certPwdData, bizSeq)
    }

}
