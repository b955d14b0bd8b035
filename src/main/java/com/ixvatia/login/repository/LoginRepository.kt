/*
 * Wraps ApiService's login, verification and phone-binding endpoints in suspending methods. Each
 * method builds a request object from plain arguments and returns the service's result unchanged.
 * The class holds no state beyond the service it is given, so its methods can be called in any
 * order. Only login and loginByPassword read the device id from OaidProvider themselves. The
 * Google and cyber-identity logins take the device id from the caller.
 */
package com.ixvatia.login.repository

import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.wanyu.data.login.BindPhoneRequest
import com.ixvatia.wanyu.data.login.ChangePhoneRequest
import com.ixvatia.wanyu.data.login.CyberIdentityLoginRequest
import com.ixvatia.wanyu.data.login.GetMsgCodeRequest
import com.ixvatia.wanyu.data.login.GoogleAuthLoginRequest
import com.ixvatia.wanyu.data.login.IdCardVerifyRequest
import com.ixvatia.wanyu.data.login.LoginRequest
import com.ixvatia.wanyu.data.login.PasswordLoginRequest
import com.ixvatia.wanyu.data.login.PhoneNumAuthLoginRequest
import com.ixvatia.wanyu.data.login.VerificationCodeRequest
import com.ixvatia.wanyu.data.login.WechatAuthLoginRequest
import service.ApiService

class LoginRepository(
    val apiService: ApiService
) {

    suspend fun wechatAuthLogin(code: String) =
        apiService.wechatAuthLogin(WechatAuthLoginRequest(code))

    suspend fun phoneNumAuthLogin(token: String, accessToken: String) =
        apiService.phoneNumAuthLogin(PhoneNumAuthLoginRequest(token, accessToken))

    /**
     * scene may be null and is passed into the request as given.
     */
    suspend fun getMsgCode(
        phone: String,
        scene: String?
    ) = apiService.getMsgCode(GetMsgCodeRequest(phone, scene))

    /**
     * The caller builds the whole request, unlike most methods here.
     */
    suspend fun getVerificationCode(request: VerificationCodeRequest) =
        apiService.getVerificationCode(request)

    suspend fun login(
        phoneNumber: String,
        verificationCode: String,
        client: String? = null,
        dsAppToken: String? = null
    ) = apiService.login(
        LoginRequest(
            phoneNumber = phoneNumber,
            verificationCode = verificationCode,
            dsAppToken = dsAppToken
        ).apply {
            // deviceId is set after construction inside apply and is read from OaidProvider again
            // on every call.
            deviceId = OaidProvider.getOaid()
            // Keep the request's default client unless one is given
            client?.let { this.client = it }
        }
    )

    /**
     * Username and password login; the device id goes along as with the code login.
     */
    suspend fun loginByPassword(
        username: String,
        password: String,
        client: String?,
        areaCode: String?
    ) = apiService.loginByPassword(
        PasswordLoginRequest(username, password, client, areaCode, OaidProvider.getOaid())
    )

    /** Sends an SMS code to the phone; answers a token. */
    suspend fun checkUsername(username: String, areaCode: String?) =
        apiService.checkUsername(username, areaCode)

    suspend fun verifyIdCard(idCardAuthData: String, certPwdData: String, bizSeq: String) =
        apiService.verifyIdCard(IdCardVerifyRequest(idCardAuthData, certPwdData, bizSeq))

    /**
     * client and deviceId are required and go into the request exactly as passed.
     */
    suspend fun googleAuthLogin(
        idToken: String,
        client: String,
        deviceId: String
    ) = apiService.googleAuthLogin(GoogleAuthLoginRequest(idToken, client, deviceId))

    suspend fun cyberIdentityLogin(
        accessToken: String,
        client: String,
        deviceId: String
    ) = apiService.cyberIdentityLogin(CyberIdentityLoginRequest(accessToken, client, deviceId))

    /**
     * The email travels as its own argument beside the request body.
     */
    suspend fun changePhone(
        email: String,
        request: ChangePhoneRequest
    ) = apiService.changePhone(email, request)

    /**
     * client may be null and is forwarded without a default.
     */
    suspend fun bindPhone(
        openId: String,
        phone: String,
        client: String?
    ) = apiService.bindPhone(BindPhoneRequest(openId, phone, client))

    /**
     * Reuses the one-key login request type, filling its two fields positionally in the order
     * given here.
     */
    suspend fun bindPhoneByPhoneAuth(accessToken: String, authToken: String) =
        apiService.bindPhoneByPhoneAuth(PhoneNumAuthLoginRequest(accessToken, authToken))
}
