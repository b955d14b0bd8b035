/*
 * Runs the account and settings requests and reports each through its own LiveData that pages
 * observe. Most calls go through request: it posts Loading, then the call's ApiResult mapped to a
 * NetworkResult by toNetworkResult. Logout and the two account deletions post in the same way, and
 * also end the local session through LoginManager. Requests read the user id from LoginSession
 * when they run. Each call starts its own coroutine in viewModelScope, so pending calls are
 * cancelled when the ViewModel is cleared.
 */
package com.ixvatia.wanyu.ui.setting

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config3.LoginSession
import app.network.api.AccountApi
import app.network.api.UserApi
import app.response.NetworkResult
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.data.login.CyberIdentityLoginRequest
import com.ixvatia.wanyu.data.login.GoogleAuthLoginRequest
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.User
import com.ixvatia.wanyu.data.login.WechatAuthLoginRequest
import com.ixvatia.wanyu.data.setting.ModifyUserRequest
import com.ixvatia.base.utils.OaidProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The account and settings requests (AccountApi, UserApi): profile, avatar, account binds, clear
 * chats, logout and account deletion. Each request posts Loading and then its result on its own
 * LiveData. Logout and deletion end the local session whatever the server answered.
 */
class SettingViewModel(
    private val accountApi: AccountApi,
    private val userApi: UserApi
) : ViewModel() {

    /**
     * One private MutableLiveData per request, handed out read-only through the getters and
     * properties below, so only this class posts values.
     */
    private val clearChatResult = MutableLiveData<NetworkResult<BaseResponse<String>>>()
    private val logoutResult = MutableLiveData<NetworkResult<BaseResponse<String>>>()
    private val modifyUser = MutableLiveData<NetworkResult<BaseResponse<User>>>()
    private val modifyAvatar = MutableLiveData<NetworkResult<BaseResponse<String>>>()
    private val bindGoogle = MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()
    private val unbindGoogle = MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()
    private val bindWechat = MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()
    private val unbindWechat = MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()
    private val bindCyberIdentity = MutableLiveData<NetworkResult<BaseResponse<LoginInfoResp>>>()

    /**
     * The two deletions are exposed as properties rather than getter methods; both follow the same
     * Loading-then-result pattern.
     */
    private val cancelAccountMutable = MutableLiveData<NetworkResult<BaseResponse<String>>>()
    val cancelAccountResult: LiveData<NetworkResult<BaseResponse<String>>> = cancelAccountMutable

    private val cancelAccountWithoutPhoneMutable = MutableLiveData<NetworkResult<BaseResponse<String>>>()
    val cancelAccountWithoutPhoneResult: LiveData<NetworkResult<BaseResponse<String>>> =
        cancelAccountWithoutPhoneMutable

    /** The settings page opened: the stored user is refreshed from the server. */
    fun J() {
        // Without a logged-in user there is nothing to refresh, so no request is made.
        val userId = LoginSession.getUserId()
        if (userId.isEmpty()) return
        viewModelScope.launch {
            val result = userApi.getUserInfo(userId)
            // A failed or rejected refresh is dropped silently and the stored user stays as it
            // was.
            if (result is ApiResult.Success && result.body.isSuc()) {
                LoginSession.updateUser(result.body.data)
            }
        }
    }

    /** Result of [s], clearing the chats. */
    fun z(): LiveData<NetworkResult<BaseResponse<String>>> = clearChatResult

    /** Result of [G], the logout. */
    fun B(): LiveData<NetworkResult<BaseResponse<String>>> = logoutResult

    /** Clears the user's chats (their bots' conversations). */
    fun s() = request(clearChatResult) { accountApi.clearBots(LoginSession.getUserId()) }

    /** Logs out on the server, then ends the local session. */
    fun G() {
        viewModelScope.launch {
            logoutResult.value = NetworkResult.Loading
            // The server call runs first, with the user id read from the session.
            // LoginManager.logout then runs whatever the result, so a failed server logout still
            // signs the user out locally.
            val result = accountApi.logout(LoginSession.getUserId())
            LoginManager.logout()
            // Observers get the result only after the local logout has already run.
            logoutResult.value = result.toNetworkResult()
        }
    }

    fun cancelAccount() = deleteAccount(cancelAccountMutable) { accountApi.cancelAccount(LoginSession.getUserId()) }

    fun cancelAccountWithoutPhone() = deleteAccount(cancelAccountWithoutPhoneMutable) { accountApi.cancelAccountOnNoPhone() }

    fun modifyUserLiveData(): LiveData<NetworkResult<BaseResponse<User>>> = modifyUser

    fun modifyUser(request: ModifyUserRequest) =
        request(modifyUser) { accountApi.modifyUser(LoginSession.getUserId(), request) }

    fun modifyAvatarLiveData(): LiveData<NetworkResult<BaseResponse<String>>> = modifyAvatar

    /** Uploads the picked image as the avatar. */
    fun uploadAvatar(context: Context, uri: Uri) {
        viewModelScope.launch {
            modifyAvatar.value = NetworkResult.Loading
            // The picked file is read on the IO dispatcher; the context is used only inside this
            // block and is not kept.
            val part = withContext(Dispatchers.IO) {
                val resolver = context.contentResolver
                // If openInputStream returns null, an empty byte array is uploaded.
                val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)
                // An unknown MIME type falls back to image/jpeg. The file name is the URI's last
                // path segment, so a URI ending in /media/42 uploads as 42; a URI with no segment
                // uploads as avatar.
                val type = resolver.getType(uri) ?: "image/jpeg"
                MultipartBody.Part.createFormData("avatar", uri.lastPathSegment ?: "avatar", bytes.toRequestBody(type.toMediaTypeOrNull()))
            }
            modifyAvatar.value = accountApi.modifyAvatar(LoginSession.getUserId(), part).toNetworkResult()
        }
    }

    fun bindGoogleLiveData(): LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> = bindGoogle

    fun bindGoogle(idToken: String, email: String) = request(bindGoogle) {
        // The platform is always sent as "android" and the OAID comes from OaidProvider; idToken
        // and email pass through as given.
        accountApi.bindGoogle(GoogleAuthLoginRequest(idToken, "android", OaidProvider.getOaid(), email))
    }

    fun unbindGoogleLiveData(): LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> = unbindGoogle

    fun unbindGoogle() = request(unbindGoogle) { accountApi.unbindGoogle() }

    fun bindWechatLiveData(): LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> = bindWechat

    fun bindWechat(code: String) = request(bindWechat) { accountApi.bindWechat(WechatAuthLoginRequest(code)) }

    fun unbindWechatLiveData(): LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> = unbindWechat

    fun unbindWechat() = request(unbindWechat) { accountApi.unbindWechat() }

    fun bindCyberIdentityLiveData(): LiveData<NetworkResult<BaseResponse<LoginInfoResp>>> = bindCyberIdentity

    /** Binds the identity the identity app returned (its ID-card data is the access token). */
    fun bindCyberIdentity(idCardAuthData: String, certPwdData: String, bizSeq: String) = request(bindCyberIdentity) {
        accountApi.bindCyberIdentity(CyberIdentityLoginRequest(idCardAuthData, "android", OaidProvider.getOaid()))
    }

    private fun deleteAccount(
        target: MutableLiveData<NetworkResult<BaseResponse<String>>>,
        call: suspend () -> ApiResult<BaseResponse<String>, ErrorResponse>
    ) {
        viewModelScope.launch {
            target.value = NetworkResult.Loading
            val result = call()
            // The local logout happens only when the server answered and reported success; on any
            // failure the user stays signed in and just sees the result.
            if (result is ApiResult.Success && result.body.isSuc()) {
                LoginManager.logout()
            }
            // Posted after the logout, so observers of a successful deletion see the session
            // already ended.
            target.value = result.toNetworkResult()
        }
    }

    private fun <T : BaseResponse<*>> request(
        target: MutableLiveData<NetworkResult<T>>,
        call: suspend () -> ApiResult<T, ErrorResponse>
    ) {
        viewModelScope.launch {
            target.value = NetworkResult.Loading
            // Loading is posted before the call starts so pages can show progress. A body is
            // delivered even when its own code reports failure, which leaves that check to the
            // observer.
            target.value = call().toNetworkResult()
        }
    }

    /**
     * A Success keeps its body unchecked as NetworkResult.Success; a Failure becomes
     * NetworkResult.Error carrying the ErrorResponse.
     */
    private fun <T : BaseResponse<*>> ApiResult<T, ErrorResponse>.toNetworkResult(): NetworkResult<T> = when (this) {
        is ApiResult.Success -> NetworkResult.Success(body)
        is ApiResult.Failure -> NetworkResult.Error(error)
    }
}
