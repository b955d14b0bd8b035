/*
 * Runs each sign-in and phone-binding request for the login screens and publishes each outcome on
 * its own LiveData stream. Each public method launches a coroutine in viewModelScope and first
 * posts NetworkResult.Loading. It then awaits a LoginRepository2 call and maps ApiResult.Success
 * to NetworkResult.Success and ApiResult.Failure to NetworkResult.Error on the matching stream. A
 * Success can still wrap a reply the server rejected, so observers must check isSuc on the body.
 * The Google, password, one-tap phone, WeChat and cyber identity flows also report such rejections
 * and transport failures to LoginTracker, while the companion functions refresh the token or user
 * kept in LoginSession outside any ViewModel.
 */
package com.ixvatia.login.ui.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.login.repository.LoginRepository2
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.login.BindPhoneByPhoneAuthResp
import com.ixvatia.wanyu.data.login.ChangePhoneRequest
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.data.login.VerificationCodeRequest
import com.ixvatia.wanyu.data.login.VerificationCodeResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.api.UserApi
import app.response.NetworkResult
import app.response.ServiceLocator
import app.config3.LoginSession
import app.tracking.login.LoginTracker
import service.ApiService

class LoginViewModel(private val loginRepository: LoginRepository2) : ViewModel() {

    /**
     * Each stream below pairs a private MutableLiveData, written only inside this class, with a
     * read-only LiveData view, so screens can observe states but not post them. This one carries
     * the check-username reply, whose body data is a String.
     */
    private val tokenResultMutable: MutableLiveData<NetworkResult<BaseResponse<String>>> =
        MutableLiveData<NetworkResult<BaseResponse<String>>>()
    val tokenResult: LiveData<NetworkResult<BaseResponse<String>>> = tokenResultMutable

    //  用户名密码登录的
    private val loginInfoMutable: MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>> =
        MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()
    val loginInfo: LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> = loginInfoMutable

    //  一键获取手机号登录的
    private val phoneAuthMutable: MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>?> =
        MutableLiveData()
    val phoneAuthResult: LiveData<NetworkResult<BaseResponse<LoginInfoResp>>?> = phoneAuthMutable

    //  发送登录验证码
    private val verifyCodeMutable: MutableLiveData<NetworkResult<BaseResponse<VerificationCodeResp>>> =
        MutableLiveData<NetworkResult<BaseResponse<VerificationCodeResp>>>()
    val verifyCodeResult: LiveData<NetworkResult<BaseResponse<VerificationCodeResp>>> =
        verifyCodeMutable

    //  修改手机号
    private val changePhoneMutable: MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>> =
        MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()
    val changePhoneResult: LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> =
        changePhoneMutable

    //  发送微信登录的code  (返回的数据里包含token)
    private val weChatMutable: MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>> =
        MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()
    val weChatResult: LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> = weChatMutable

    //  网络身份认证登录  (返回的数据里包含token)
    private val cyberIdMutable: MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>> =
        MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()
    val cyberIdResult: LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> = cyberIdMutable

    //  发送Google登录的code  (返回的数据里包含token)
    private val googleLoginMutable: MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>> =
        MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()
    val googleLoginResult: LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> =
        googleLoginMutable

    //  发送手机号短信验证码登录的code  (返回的数据里包含token)
    private val phoneCodeMutable: MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>> =
        MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()
    val phoneCodeResult: LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> = phoneCodeMutable

    //  一键绑定手机号
    private val bindPhoneMutable: MutableLiveData<NetworkResult<BaseResponse<BindPhoneByPhoneAuthResp>>> =
        MutableLiveData<NetworkResult<BaseResponse<BindPhoneByPhoneAuthResp>>>()
    val bindPhoneResult: LiveData<NetworkResult<BaseResponse<BindPhoneByPhoneAuthResp>>> =
        bindPhoneMutable

    /**
     * 谷歌登陆
     */
    fun loginWithGoogle(idToken: String, email: String): Job {
        // viewModelScope runs on the main dispatcher, so setValue is allowed and Loading is posted
        // before the first suspension. The returned Job lets the caller cancel or await the
        // attempt, and it is cancelled anyway when the ViewModel is cleared.
        return viewModelScope.launch {
            googleLoginMutable.setValue(NetworkResult.Loading)
            // The fixed GOOGLE_WEB_CLIENT_ID from the companion is sent with the id token and
            // email on every call.
            val result = loginRepository.loginByIdToken(
                idToken,
                GOOGLE_WEB_CLIENT_ID,
                email
            )
            when (result) {
                is ApiResult.Success -> {
                    // The body is published even when isSuc is false, so the screen can show the
                    // server message; the failure report is sent only after the value is posted.
                    googleLoginMutable.value = NetworkResult.Success(result.body)
                    if (!result.body.isSuc()) {
                        LoginTracker.reportLoginFailed(
                            LoginSource.Google,
                            result.body.msg(),
                            result.body.code
                        )
                    }
                }

                is ApiResult.Failure -> {
                    // result.error may be null, in which case the tracker receives a null message
                    // and no error code.
                    googleLoginMutable.value = NetworkResult.Error(result.error)
                    LoginTracker.reportLoginFailed(
                        LoginSource.Google,
                        result.error?.message
                    )
                }
            }
        }
    }

    /**
     * Posts to loginInfo and is shared by direct username and password sign-in and by
     * loginAsTourist; unlike most other flows here it returns no Job.
     */
    fun loginWithPassword(
        username: String,
        password: String,
        extParam: Any? = null,
        client: String? = null,
        areaCode: String? = null
    ) {
        viewModelScope.launch {
            // extParam rides in the data field of the Loading, Success and Error states, so the
            // observer can tell which caller started the attempt, for example the LoginFlowOptions
            // from loginAsTourist.
            loginInfoMutable.value = NetworkResult.Loading.also { it.data = extParam }
            val result = loginRepository.loginByPassword(
                username = username,
                password = password,
                client = client,
                areaCode = areaCode
            )
            when (result) {
                is ApiResult.Success -> {
                    if (result.body.isSuc()) {
                        // 游客登录时清空用户名
                        val userInfo = result.body.data.user
                        // The username is blanked in the response object itself before it is
                        // published, so observers of loginInfo never see a username on a tourist
                        // account.
                        if (userInfo?.isTourist == true) {
                            result.body.data.user?.username = ""
                        }
                    } else {
                        // A rejected reply is still posted below as Success; the two branches
                        // differ only in whether the tracker is called.
                        LoginTracker.reportLoginFailed(
                            source = LoginSource.PhoneCode,
                            message = result.body.msg(),
                            errorCode = result.body.code
                        )
                    }

                    loginInfoMutable.value = NetworkResult.Success(result.body).also {
                        it.data = extParam
                    }
                }

                is ApiResult.Failure -> {
                    loginInfoMutable.value = NetworkResult.Error(result.error).also {
                        it.data = extParam
                    }
                    LoginTracker.reportLoginFailed(
                        source = LoginSource.PhoneCode,
                        message = result.error?.message,
                    )
                }
            }
        }
    }

    /**
     * 设备号登陆
     */
    fun loginAsTourist(backstage: Boolean, autoFinishPage: Boolean = false) {
        // The same device id is used as both username and password, DEVICE_TOURIST is passed as
        // the client, and the outcome arrives on loginInfo with LoginFlowOptions in its data
        // field.
        val oaId = OaidProvider.getOaid()
        loginWithPassword(
            username = oaId,
            password = oaId,
            extParam = LoginFlowOptions(backstage, autoFinishPage),
            client = DEVICE_TOURIST
        )
    }

    /**
     * 获取手机号并且登陆
     */
    fun authByPhoneNumber(token: String, carrier: String): Job {
        return viewModelScope.launch {
            // Same Loading-then-result sequence as the Google flow; token and carrier go unchanged
            // to loginByPhoneAuth.
            phoneAuthMutable.setValue(NetworkResult.Loading)
            val result = loginRepository.loginByPhoneAuth(token, carrier)
            when (result) {
                is ApiResult.Success -> {
                    phoneAuthMutable.value = NetworkResult.Success(result.body)
                    if (!result.body.isSuc()) {
                        LoginTracker.reportLoginFailed(
                            LoginSource.PhoneNumAuth,
                            result.body.msg(),
                            result.body.code
                        )
                    }
                }

                is ApiResult.Failure -> {
                    phoneAuthMutable.value = NetworkResult.Error(result.error)
                    LoginTracker.reportLoginFailed(
                        LoginSource.PhoneNumAuth,
                        result.error?.message
                    )
                }
            }
        }
    }

    /**
     * Call after consuming phoneAuthResult; observers then receive null and must ignore it rather
     * than treat it as a state.
     */
    fun clearPhoneAuthResult() {
        phoneAuthMutable.value = null
    }

    /**
     * 发送登陆验证码
     */
    fun sendVerificationCode(phone: String, code: String, areaCode: String?) {
        // Unlike the login flows, rejected or failed sends are not reported to LoginTracker and
        // reach only verifyCodeResult; phone, code and a possibly null areaCode go into
        // VerificationCodeRequest in that order.
        viewModelScope.launch {
            verifyCodeMutable.value = NetworkResult.Loading
            val result = loginRepository.requestVerificationCode(
                VerificationCodeRequest(
                    phone, code, areaCode
                )
            )
            when (result) {
                is ApiResult.Success -> {
                    verifyCodeMutable.value = NetworkResult.Success(result.body)
                }

                is ApiResult.Failure -> {
                    verifyCodeMutable.value = NetworkResult.Error(result.error)
                }
            }
        }
    }

    /**
     * 发送wx登陆  （返回的数据里包含token）
     */
    fun loginWithWeChat(code: String): Job {
        return viewModelScope.launch {
            weChatMutable.value = NetworkResult.Loading
            // The WeChat code goes through submitVerificationCode, and its reply, which carries
            // the token on success, lands on weChatResult.
            val result = loginRepository.submitVerificationCode(code)
            when (result) {
                is ApiResult.Success -> {
                    weChatMutable.value = NetworkResult.Success(result.body)
                    if (!result.body.isSuc()) {
                        LoginTracker.reportLoginFailed(
                            LoginSource.WeiXin,
                            result.body.msg(),
                            result.body.code
                        )
                    }
                }

                is ApiResult.Failure -> {
                    weChatMutable.value = NetworkResult.Error(result.error)
                    LoginTracker.reportLoginFailed(
                        LoginSource.WeiXin,
                        result.error?.message
                    )
                }
            }
        }
    }

    fun bindPhoneByPhoneAuth(token: String, carrier: String) {
        viewModelScope.launch {
            bindPhoneMutable.value = NetworkResult.Loading
            val result = loginRepository.bindPhoneByPhoneAuth(token, carrier)
            // The else branch covers any result other than Success; the as? cast yields an error
            // only for ApiResult.Failure, so any other result posts an Error with a null cause.
            when (result) {
                is ApiResult.Success -> {
                    bindPhoneMutable.value = NetworkResult.Success(result.body)
                }

                else -> {
                    bindPhoneMutable.value =
                        NetworkResult.Error((result as? ApiResult.Failure)?.error)
                }
            }
        }
    }

    /**
     * 网络身份认证登陆  （返回的数据里包含token）
     */
    fun verifyCyberIdentity(idCardAuthData: String, certPwdData: String, bizSeq: String): Job {
        return viewModelScope.launch {
            cyberIdMutable.value = NetworkResult.Loading
            val result = loginRepository.verifyIdCard(idCardAuthData, certPwdData, bizSeq)
            when (result) {
                is ApiResult.Success -> {
                    cyberIdMutable.value = NetworkResult.Success(result.body)
                    if (!result.body.isSuc()) {
                        LoginTracker.reportLoginFailed(
                            LoginSource.CyberIdentity,
                            result.body.msg(),
                            result.body.code
                        )
                    }
                }

                is ApiResult.Failure -> {
                    cyberIdMutable.value = NetworkResult.Error(result.error).also {
                        // ext records both the HTTP error body message and the exception message;
                        // when the failure is not an ApiResult.HttpError the body part prints as
                        // null, so a failure whose error message is "timeout" gives
                        // "body:null,error:timeout".
                        it.ext = "body:${(result as? ApiResult.HttpError)?.body?.msg},error:${result.error?.message}"
                    }
                    LoginTracker.reportLoginFailed(
                        LoginSource.CyberIdentity,
                        result.error?.message
                    )
                }
            }
        }
    }

    /**
     * 发送手机号短信登陆  （返回的数据里包含token）
     */
    fun loginWithPhoneCode(phone: String, code: String, areaCode: String?) {
        viewModelScope.launch {
            phoneCodeMutable.value = NetworkResult.Loading
            // Neither branch of this flow reports to LoginTracker; the outcome reaches only
            // phoneCodeResult.
            val result = loginRepository.loginByPhone(phone, code, areaCode)
            when (result) {
                is ApiResult.Success -> {
                    phoneCodeMutable.value = NetworkResult.Success(result.body)
                }

                is ApiResult.Failure -> {
                    phoneCodeMutable.value = NetworkResult.Error(result.error)
                }
            }
        }
    }

    /**
     * 发送修改手机号
     */
    fun changePhone(phone: String, code: String, token: String, areaCode: String?) {
        viewModelScope.launch {
            changePhoneMutable.value = NetworkResult.Loading
            // The user id is read from LoginSession when the coroutine starts, so the change
            // targets whoever is signed in at that moment; phone, code, token and areaCode go into
            // ChangePhoneRequest in that order.
            val result = loginRepository.changePhone(
                LoginSession.getUserId(),
                ChangePhoneRequest(phone, code, token, areaCode)
            )
            when (result) {
                is ApiResult.Success -> {
                    changePhoneMutable.value = NetworkResult.Success(result.body)
                }

                is ApiResult.Failure -> {
                    changePhoneMutable.value = NetworkResult.Error(result.error)
                }
            }
        }
    }

    /**
     * 检查用户名
     */
    fun fetchUsernameToken(username: String, areaCode: String?) {
        viewModelScope.launch {
            tokenResultMutable.value = NetworkResult.Loading
            // The result lands on tokenResult, and observers must check isSuc on the body to know
            // whether the check passed.
            val result = loginRepository.checkUsername(username, areaCode)
            when (result) {
                is ApiResult.Success -> {
                    tokenResultMutable.value = NetworkResult.Success(result.body)
                }

                is ApiResult.Failure -> {
                    tokenResultMutable.value = NetworkResult.Error(result.error)
                }
            }
        }
    }

    /**
     * Flags that loginAsTourist passes as extParam and that observers read back from the data
     * field of loginInfo states; this class only carries them and never reads them itself.
     */
    class LoginFlowOptions(
        val backstage: Boolean,
        val autoFinishPage: Boolean
    )

    companion object {

        /**
         * Passed to loginByIdToken as the client id on every Google sign-in.
         */
        private const val GOOGLE_WEB_CLIENT_ID = "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"

        /**
         * Client value that loginAsTourist sends through loginWithPassword.
         */
        private const val DEVICE_TOURIST = "tourist"

        /**
         * Returns at once when no one is logged in. The request runs on a new CoroutineScope
         * rather than viewModelScope, so it can be called without an instance and outlives any
         * ViewModel; the caller cannot cancel it because the Job is discarded.
         */
        fun getUserInfo() {
            if (!LoginSession.isLoggedIn()) {
                return
            }
            // Like refreshToken: fire and forget; the kept user is replaced once the server answers.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = ServiceLocator.create(UserApi::class.java).getUserInfo(LoginSession.getUserId())
                    if (result is ApiResult.Success && result.body.isSuc()) {
                        // Only a successful reply with a non-null user updates LoginSession, and
                        // that update is switched onto the main thread; any other outcome leaves
                        // the stored user unchanged.
                        result.body.data?.let { user -> withContext(Dispatchers.Main) { LoginSession.updateUser(user) } }
                    }
                } catch (e: Exception) {
                    // Exceptions thrown by the request are caught and printed here, so a failed
                    // fetch never reaches the caller.
                    e.printStackTrace()
                }
            }
        }

        /**
         * Uses the same detached IO-scope pattern as getUserInfo, again gated on being logged in.
         */
        fun refreshToken() {
            if (!LoginSession.isLoggedIn()) {
                return
            }

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result =
                        ServiceLocator.createService(ApiService::class.java).refreshToken()

                    if (result is ApiResult.Success && result.body.isSuc()) {
                        // A null or blank token in a successful reply is ignored and the previous
                        // token is kept; the !! follows the null check just above.
                        if (!result.body.data.token.isNullOrBlank()) {
                            LoginSession.updateToken(result.body.data.token!!)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
