/*
 * Shows the signed-in user's account page and lets the user change the avatar, nickname and sex,
 * bind or change a phone number, copy the user ID, cancel the account, and bind or unbind Google,
 * WeChat or cyber identity. initView chooses which rows appear from AppEnvironment.isGooglePlay
 * and two intent extras, wires the click handlers, and subscribes to SettingViewModel LiveData.
 * Click handlers open dialogs, sign-in SDKs or other activities, and those results come back
 * through the activity result launchers, a string listener or SDK callbacks before reaching a
 * SettingViewModel call. Each observer toggles a loading indicator and, on success, saves the
 * returned profile or login info into LoginSession and calls refreshUserInfo. refreshUserInfo
 * redraws every row from getUserOrDefault, and the is…Unbound checks read binding state back from
 * that row text.
 */
package com.ixvatia.wanyu.ui.setting

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import activity.IdentityAuthCallback
import activity.IdentityAuthManager
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.didi.drouter.annotation.Router
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixvatia.base.mvvm.CommBindTitleActivity
import com.ixvatia.common.extfun.showErrorToast
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.common.view.DialogUtils
import com.ixvatia.login.ui.BindPhoneActivity
import com.ixvatia.login.ui.ChangePhoneActivity
import com.ixvatia.titlebar.TitleBar
import app.config3.AppEnvironment
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.analytics.api.AccountBindTracker
import com.ixvatia.wanyu.analytics.api.AdEventCallback
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.data.setting.ModifyUserRequest
import com.ixvatia.wanyu.databinding.ActivityAccountBinding
import com.ixvatia.wanyu.getUserOrDefault
import com.ixvatia.wanyu.ui.login.CancelAccountActivity
import h9.i_2
import ext.getDrawableCompat
import app.util2.setGone
import app.util2.show
import ext.toast as showToast
import app.ui.loading.LoadingDialogManager
import app.response.NetworkResult
import app.config3.LoginSession
import timber.log.Timber
import toast.Toasts
import xn.b_2
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import zi.a_2
import java.util.Locale

/**
 * Reachable through the router path "login/account". It holds no user state of its own beyond the
 * views, so LoginSession and the row texts decide what each click does.
 */
@Router(path = "login/account")
class AccountActivity : CommBindTitleActivity<ActivityAccountBinding>() {
    /**
     * Created first in initView, before any observer is registered, because every observer and
     * several click handlers read this lateinit field.
     */
    private lateinit var settingViewModel: SettingViewModel
    /**
     * Assigned only in initWechat, which runs only in the non-Google-Play branch of initView;
     * requestWechatAuth reads it, so the WeChat row must not be clickable when initWechat has not
     * run.
     */
    private lateinit var wxApi: IWXAPI
    /**
     * Set together with signInRequest in initGoogleSignIn, only on the Google Play path;
     * startGoogleSignIn and googleSignInLauncher both depend on the two fields being assigned.
     */
    lateinit var googleSignClient: SignInClient
    lateinit var signInRequest: BeginSignInRequest

    // 赛博身份已绑定状态
    private val cyberRequestCode = 5021

    // Google已绑定状态
    private val googleRequestCode = 5026

    // 微信已绑定状态
    private val wechatRequestCode = 5026

    /**
     * Shared launcher for the nickname, phone bind, phone change and cancel-account screens. Only
     * result codes 1001, 1002 and 1003 react: each one refreshes the rows and shows a toast. Any
     * other code, including RESULT_OK (-1) and RESULT_CANCELED (0), is ignored here, although
     * onResume still redraws the rows.
     */
    private val generalResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when {
                result.resultCode == 1001 -> {
                    refreshUserInfo()
                    showToast(R.string.network_modify_suc)
                }

                result.resultCode == 1002 -> {
                    refreshUserInfo()
                    showToast(R.string.network_modify_suc)
                }

                // 1003 differs from the other two codes only in its toast text, which uses the
                // bind-success string instead of the modify-success string.
                result.resultCode == 1003 -> {
                    refreshUserInfo()
                    showToast(R.string.setting_account_bind_scu)
                }
            }
        }

    /**
     * Receives the intent started by pickAvatar. An OK result with a data Uri starts the upload.
     * Result code 64 hands result.data to a_2.a and shows the returned text through toastText, so
     * a null, blank or "null" text shows nothing.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {

                // An OK result can still carry no Uri, because data or its Uri may be null; that
                // case shows the select-image-failed toast and uploads nothing.
                val uri = result?.data?.data
                if (uri == null) {
                    showToast(R.string.common_select_image_fail)
                } else {
                    // The upload's progress and outcome come back through modifyAvatarLiveData,
                    // which is observed in initView.
                    settingViewModel.uploadAvatar(this, uri as Uri)
                }
            } else if (result.resultCode == 64) {
                toastText(a_2.a(result.data))
            }
        }

    /**
     * Second step of Google binding, after startGoogleSignIn launches the intent sender.
     * getSignInCredentialFromIntent throws ApiException when the user cancels or the flow fails.
     * Only a credential with a non-null ID token reaches bindGoogle, together with the account id.
     */
    private val googleSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            try {
                val signInCredential = googleSignClient.getSignInCredentialFromIntent(result.data)
                val idToken = signInCredential.googleIdToken
                val id = signInCredential.id
                logText("id= " + id + " ")
                // With no ID token, nothing is sent to the server and no message is shown; the
                // finally block still hides the loading indicator.
                if (idToken != null) {
                    settingViewModel.bindGoogle(idToken, id)
                }
            } catch (e: ApiException) {
                // A cancellation shows only the cancel toast. Any other status shows the generic
                // network error with its status code, and every status except NETWORK_ERROR is
                // also logged.
                if (e.statusCode == CommonStatusCodes.CANCELED) {
                    toastText(StringUtils.getString(R.string.cancle_bind))
                } else {
                    showErrorToast(StringUtils.getString(com.ixvatia.common.R.string.network_err_msg), e.statusCode)
                    if (e.statusCode != CommonStatusCodes.NETWORK_ERROR) {
                        Timber.d("Unexpected type of credential")
                    }
                }
            } finally {
                // Runs on every path, including the ApiException paths, so the indicator never
                // stays up after the sign-in screen returns.
                hideLoading()
            }
        }

    override fun initView() {
        settingViewModel =
            ViewModelProvider(this, SettingViewModelFactory()).get(SettingViewModel::class.java)
        // May finish the activity when no user is available; the rest of initView still runs on
        // that instance.
        refreshUserInfo()
        // Google Play builds show only the Google binding row. Other builds show the cyber
        // identity row and hide the WeChat row, but they still run initWechat, so its listener and
        // observers are registered.
        if (AppEnvironment.isGooglePlay()) {
            initGoogle()
            binding().layoutGoogle.show()
            binding().layoutWechat.setGone()
            binding().layoutCyberIdentity.setGone()
            binding().spaceCiBottom.setGone()
        } else {
            binding().layoutGoogle.setGone()
            binding().layoutWechat.setGone()
            binding().layoutCyberIdentity.show()
            initWechat()
            initCyberIdentity()
        }

        // The default is true, so the cancel-account row stays hidden unless the caller passes
        // false explicitly.
        if (intent.getBooleanExtra("HIDE_CANCEL_ACCOUNT", true)) {
            binding().layoutCancelAccount.setGone()
        }

        // Phone-focused mode hides every editable profile row and restyles the phone row with a
        // single-item background. The cyber identity row keeps whatever visibility the branch
        // above gave it.
        if (intent.getBooleanExtra("KEY_BIND_PHONE_OR_CYBERIDENTITY", false)) {
            binding().layoutPhone.setBackgroundResource(com.ixvatia.setting.R.drawable.setting_item_bg_all)
            binding().layoutAvatar.setGone()
            binding().layoutWechat.setGone()
            binding().layoutGoogle.setGone()
            binding().layoutNick.setGone()
            binding().layoutSex.setGone()
            binding().layoutCancelAccount.setGone()
        }


        // 头像点击
        binding().layoutAvatar.setOnClickListener { onAvatarClick(it) }

        // 手机号点击
        binding().layoutPhone.setOnClickListener { onPhoneRowClick(it) }

        // 昵称点击
        binding().layoutNick.setOnClickListener { onNickNameClick(it) }

        // 性别点击
        binding().layoutSex.setOnClickListener { onSexClick(it) }

        // 账号点击 - 复制到剪贴板
        val _userID = LoginSession.loginInfo?.user?.userId
        // A null or blank user ID hides both the ID row and its top spacer, so no copy handler is
        // attached.
        if (_userID.isNullOrBlank()) {
            binding().layoutId.setGone()
            binding().spaceIdTop.setGone()
        } else {
            binding().tvUserId.text = LoginSession.loginInfo?.user?.userId ?: ""
            val idLayout: View = binding().layoutId
            // Debounces copying with a view tag that holds the elapsedRealtime of the last
            // accepted tap. For example, with taps at 10000 ms, 10400 ms and 10700 ms, the second
            // tap is ignored (400 ≤ 600) and the third is copied (700 > 600). Ignored taps never
            // update the tag, so they do not extend the window.
            idLayout.setOnClickListener { view ->
                val lastClickTime = idLayout.getTag(com.ixvatia.base.R.id.id_tag_click)
                // 600ms 内的重复点击不处理
                if (lastClickTime == null ||
                    SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L
                ) {
                    // The tag is stored as a boxed Long and read back through toString().toLong()
                    // in the check above.
                    idLayout.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                    ClipboardUtils.copyText(LoginSession.loginInfo?.user?.userId ?: "")
                    toastText(StringUtils.getString(R.string.common_copied))
                }
            }
        }


        // 注销账号
        binding().layoutCancelAccount.setOnClickListener { onCancelAccountClick(it) }

        // Handles results of modifyUser, which onSexSelected triggers. Only a Success that passes
        // isSuccess writes the new nickname (null becomes empty) and sex into LoginSession before
        // redrawing. An Error only hides the indicator and shows no message.
        settingViewModel.modifyUserLiveData().observe(this) {
            when (it) {
                is NetworkResult.Loading -> {
                    this.showLoading()
                }

                is NetworkResult.Success -> {
                    this.hideLoading()
                    if (it.isSuccess()) {
                        val modifyUser = it.payload.data
                        LoginSession.updateProfile(modifyUser.nickname.orEmpty(), modifyUser.sex)
                        refreshUserInfo()
                        showToast(R.string.network_modify_suc)
                    }
                }

                is NetworkResult.Error -> {
                    this.hideLoading()
                }
            }
        }

        // Handles results of uploadAvatar. The returned data becomes the session avatar before
        // refreshUserInfo reloads the image. Unlike the profile observer, an Error here also shows
        // its message.
        settingViewModel.modifyAvatarLiveData().observe(this) {
            when (it) {
                is NetworkResult.Loading -> {
                    this.showLoading()
                }

                is NetworkResult.Success -> {
                    hideLoading()
                    if (it.isSuccess()) {
                        val modifyAvatar = it.payload.data
                        LoginSession.updateAvatar(modifyAvatar)
                        refreshUserInfo()
                        showToast(R.string.network_modify_suc)
                    }
                }

                is NetworkResult.Error -> {
                    hideLoading()
                    it.showError()
                }
            }
        }
    }

    /**
     * Runs only in non-Google-Play builds. The row click goes to handleCyberIdentityClick, and the
     * bind result from startCyberIdentityAuth arrives in the observer below.
     */
    private fun initCyberIdentity() {
        binding().layoutCyberIdentity.setOnClickListener {
            onCyberIdentityRowClick(it)
        }

        settingViewModel.bindCyberIdentityLiveData().observe(this) {
            when (it) {
                is NetworkResult.Loading -> {
                    this@AccountActivity.showLoading()
                }

                is NetworkResult.Success -> {
                    this@AccountActivity.hideLoading()
                    // The bind-success toast appears whenever the code check passes. Saving the
                    // login info, redrawing, tracking and the b_2 call happen only when the
                    // payload data is a LoginInfoResp.
                    if (it.isCodeSuccess()) {
                        toastText(getString(R.string.bind_success))
                        if (it.payload.data is LoginInfoResp) {
                            LoginSession.saveLoginInfo(it.payload.data)
                            refreshUserInfo()
                            AccountBindTracker.trackBindCyberIdentityClick(AdEventCallback.Success, "0", "success")
                            b_2.c("account_bind_scu_event")
                                .g(LoginSource.CyberIdentity.type)
                        }
                    } else {
                        // Code 5021 shows a fixed failure dialog with the cyber identity reason
                        // and is not tracked. Every other failing code shows the server message,
                        // if any, and tracks the failure with that code and message.
                        if (it.hasCode(cyberRequestCode)) {
                            DialogUtils.showSimpleDialog(
                                this,
                                R.string.bind_fail,
                                R.string.bind_fail_reason_cyber_identity,
                                R.string.common_ok
                            ) { dialog, which -> }
                        } else {
                            it.payload?.let { baseResp ->
                                if (baseResp.msg.isNotEmpty()) {
                                    toastText(baseResp.msg)
                                }
                            }
                            // When payload is null, the tracked code is the literal text "null"
                            // and the message is empty.
                            AccountBindTracker.trackBindCyberIdentityClick(
                                AdEventCallback.FailureNet,
                                "${it.payload?.code}",
                                it.payload?.msg ?: ""
                            )
                        }
                    }
                }

                is NetworkResult.Error -> {
                    this@AccountActivity.hideLoading()
                    it.showError()
                    // Transport errors are tracked with an empty code and the error's data turned
                    // into a string.
                    AccountBindTracker.trackBindCyberIdentityClick(AdEventCallback.FailureNet, "", "${it.data}")
                }
            }
        }

    }

    /**
     * Google 绑定/解绑
     */
    private fun initGoogle() {
        // initGoogleSignIn has to run before the click listener can fire, because
        // startGoogleSignIn reads the lateinit client and request it sets.
        initGoogleSignIn()
        binding().layoutGoogle.setOnClickListener { onGoogleRowClick(it) }

        // The bind observer uses LoadingDialogManager rather than showLoading/hideLoading, the
        // same indicator that startGoogleSignIn shows and dismisses.
        settingViewModel.bindGoogleLiveData().observe(this) {
            when (it) {
                is NetworkResult.Loading -> LoadingDialogManager.show()

                is NetworkResult.Success -> {
                    LoadingDialogManager.dismiss()
                    if (it.isCodeSuccess()) {
                        toastText(getString(R.string.bind_success))
                        if (it.payload.data is LoginInfoResp) {
                            LoginSession.saveLoginInfo(it.payload.data)
                            refreshUserInfo()
                            AccountBindTracker.trackBindGoogleClick(
                                AdEventCallback.Success,
                                "${it.payload.code}",
                                it.payload.msg
                            )
                        }
                    } else {
                        // Failures are tracked before any dialog appears, for every failing code.
                        // A missing payload is reported as code -999 with an empty message.
                        AccountBindTracker.trackBindGoogleClick(
                            AdEventCallback.FailureNet,
                            "${it.payload?.code ?: -999}",
                            it.payload?.msg ?: ""
                        )
                        // Code 5026 shows the Google-specific failure dialog; other codes fall
                        // back to a toast of the non-empty server message.
                        if (it.hasCode(googleRequestCode)) {
                            DialogUtils.showSimpleDialog(
                                this,
                                R.string.bind_fail,
                                R.string.bind_fail_reason_google,
                                R.string.common_ok
                            ) { dialog, which -> }
                        } else {
                            it.payload?.let { baseResp ->
                                if (baseResp.msg.isNotEmpty()) {
                                    toastText(baseResp.msg)
                                }
                            }
                        }
                    }
                }

                is NetworkResult.Error -> {
                    LoadingDialogManager.dismiss()
                    it.showError()
                    AccountBindTracker.trackBindGoogleClick(AdEventCallback.FailureNet, "", "${it.data}")
                }
            }
        }

        // Unbinding checks isSuccess rather than isCodeSuccess. A Success that fails that check
        // shows nothing and is not tracked, while an Error is tracked as FailureNet.
        settingViewModel.unbindGoogleLiveData().observe(this) {
            when (it) {
                is NetworkResult.Loading -> this@AccountActivity.showLoading()

                is NetworkResult.Success -> {
                    this@AccountActivity.hideLoading()
                    if (it.isSuccess()) {
                        toastText(getString(R.string.unbind_success))
                        if (it.payload.data is LoginInfoResp) {
                            LoginSession.saveLoginInfo(it.payload.data)
                            refreshUserInfo()
                            AccountBindTracker.trackUnbindGoogleClick(AdEventCallback.Success)
                        }
                    }
                }

                is NetworkResult.Error -> {
                    this@AccountActivity.hideLoading()
                    it.showError()
                    AccountBindTracker.trackUnbindGoogleClick(AdEventCallback.FailureNet)
                }
            }
        }
    }

    /**
     * Requests only a Google ID token for the given server client id.
     * setFilterByAuthorizedAccounts(false) offers every Google account on the device, not only
     * accounts that already authorized this app.
     */
    private fun initGoogleSignIn() {
        googleSignClient = Identity.getSignInClient(this)
        signInRequest = BeginSignInRequest.Builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId("YOUR_GOOGLE_SERVER_CLIENT_ID")
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            ).build()
    }

    /**
     * Single source of truth for the rows. It runs from initView, onResume and every successful
     * change, and it finishes the activity when getUserOrDefault returns null.
     */
    private fun refreshUserInfo() {

        val user = getUserOrDefault()
        if (user == null) {
            this.finish()
            return
        }
        ImageLoader.loadImage(
            binding().avatar,
            user.avatar,
            this,
            placeholder = getDrawableCompat(R.drawable.icon_default_user_avatar),
            options = i_2.a1(CircleCrop())
        )

        binding().tvNickname.text = user.nickname
        // Clamps sex to the indices of the setting_user_sex array. For example, sex 2 shows the
        // third entry, while -1 or 5 shows the first, so the array needs at least three entries.
        val sex = if (user.sex >= 0 && user.sex <= 2) {
            user.sex
        } else {
            0
        }
        binding().tvSex.text = resources.getStringArray(R.array.setting_user_sex)[sex]

        binding().tvCity.text = user.city ?: ""

        // The username field is shown as the phone number; an empty value produces the go-bind
        // prompt that isPhoneUnbound later checks for.
        showPhoneNumber(user.username.orEmpty())
        showWechatName(user.wechatName)
        showGoogleAccount(user.googleAccount)
        // These four calls write the texts that the is…Unbound checks compare against, so click
        // handlers see fresh state only after this has run.
        showCyberIdentityState(user.bindUentrance)

    }

    /**
     * Registers the app with the WeChat SDK, then listens for the "wechat_login_event" string.
     * Only a non-empty string is forwarded to bindWechat; an empty one is dropped silently.
     */
    private fun initWechat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")

        binding().layoutWechat.setOnClickListener { onWechatRowClick(it) }
        //监听微信登录返回事件
        b_2.d("wechat_login_event", String::class.java)
            .m(this@AccountActivity) { result ->
                if (result.isNotEmpty()) {
                    settingViewModel.bindWechat(result)
                }
            }
        // Mirrors the Google bind observer but uses showLoading/hideLoading. On success it tracks
        // payload.toString() as the message instead of payload.msg.
        settingViewModel.bindWechatLiveData().observe(this) {
            when (it) {
                is NetworkResult.Loading -> {
                    this@AccountActivity.showLoading()
                }

                is NetworkResult.Success -> {
                    this@AccountActivity.hideLoading()
                    if (it.isCodeSuccess()) {
                        toastText(getString(R.string.bind_success))
                        if (it.payload.data is LoginInfoResp) {
                            LoginSession.saveLoginInfo(it.payload.data)
                            refreshUserInfo()
                            AccountBindTracker.trackBindWechatClick(
                                AdEventCallback.Success,
                                "${it.payload.code}",
                                it.payload.toString()
                            )
                        }
                    } else {
                        AccountBindTracker.trackBindWechatClick(
                            AdEventCallback.FailureNet,
                            "${it.payload?.code ?: -999}",
                            it.payload?.msg ?: ""
                        )

                        // Code 5026 shows the generic bind-failure dialog. Failures are tracked
                        // before this check, so every failing code is reported, with -999 when
                        // payload is null.
                        if (it.hasCode(wechatRequestCode)) {
                            DialogUtils.showSimpleDialog(
                                this,
                                R.string.bind_fail,
                                R.string.bind_fail_reason,
                                R.string.common_ok
                            ) { dialog, which -> }
                        } else {
                            it.payload?.let { baseResp ->
                                if (baseResp.msg.isNotEmpty()) {
                                    toastText(baseResp.msg)
                                }
                            }
                        }
                    }
                }

                is NetworkResult.Error -> {
                    this@AccountActivity.hideLoading()
                    it.showError()
                    AccountBindTracker.trackBindWechatClick(AdEventCallback.FailureNet, "", "${it.data}")
                }
            }
        }

        // Like Google unbinding, this accepts only isSuccess results and tracks Error results as
        // FailureNet.
        settingViewModel.unbindWechatLiveData().observe(this) {
            when (it) {
                is NetworkResult.Loading -> {
                    this@AccountActivity.showLoading()
                }

                is NetworkResult.Success -> {
                    this@AccountActivity.hideLoading()
                    if (it.isSuccess()) {
                        toastText(getString(R.string.unbind_success))
                        if (it.payload.data is LoginInfoResp) {
                            LoginSession.saveLoginInfo(it.payload.data)
                            refreshUserInfo()
                            AccountBindTracker.trackUnbindWechatClick(AdEventCallback.Success)
                        }
                    }
                }

                is NetworkResult.Error -> {
                    this@AccountActivity.hideLoading()
                    it.showError()
                    AccountBindTracker.trackUnbindWechatClick(AdEventCallback.FailureNet)
                }
            }
        }
    }

    // 非空白且不是 "null" 时才弹出提示
    private fun toastText(text: String?) {
        // Compares the text after lowercasing with Locale.ROOT, so "Null" and "NULL" are
        // suppressed too, whatever the device language.
        if (!text.isNullOrBlank() && text.lowercase(Locale.ROOT) != "null") {
            Toasts.show(text)
        }
    }

    // 非空白时才输出日志
    private fun logText(text: String?) {
        if (!text.isNullOrBlank()) {
            Timber.d(text)
        }
    }

    // 检查微信是否未绑定
    private fun isWechatUnbound(): Boolean {
        // Depends on showWechatName having set the row text; before refreshUserInfo runs, the row
        // holds its layout default.
        return TextUtils.equals(getString(R.string.not_bind), binding().tvWechat.text)
    }

    // 手机号与赛博身份均未绑定
    private fun isPhoneAndCyberIdentityUnbound(): Boolean {
        // Both phone and cyber identity must be unbound before the unbind flows for Google and
        // WeChat are redirected to the bind-phone prompt.
        return isPhoneUnbound() && isCyberIdentityUnbound()
    }

    //检查手机号是否未绑定
    private fun isPhoneUnbound() = TextUtils.equals(
        getString(R.string.setting_account_go_bind),
        binding().tvPhone.text
    )

    //检查赛博身份是否未绑定
    private fun isCyberIdentityUnbound() = TextUtils.equals(
        getString(R.string.not_bind),
        binding().tvCyberIdentity.text
    )

    // 检查Google是否未绑定
    private fun isGoogleUnbound(): Boolean = TextUtils.equals(
        getString(R.string.not_bind),
        binding().tvGoogle.text
    )

    //微信号处理逻辑
    private fun showWechatName(weChatNumber: String?) {//微信号码非空 && 长度大于0
        // Null and empty names both display the not_bind string, which isWechatUnbound then reads
        // as unbound.
        if (!weChatNumber.isNullOrEmpty()) {
            binding().tvWechat.text = weChatNumber
        } else {
            binding().tvWechat.text = getString(R.string.not_bind)
        }
    }

    // 手机号处理逻辑
    private fun showPhoneNumber(phoneNumber: String) {
        // An empty number shows the go-bind prompt in black, the exact text isPhoneUnbound checks.
        // A bound number is shown masked in gray.
        if (phoneNumber.isEmpty()) {
            binding().tvPhone.text = getString(R.string.setting_account_go_bind)
            binding().tvPhone.setTextColor(ColorUtils.getColor(com.ixvatia.common.R.color.color_black_normal))
        } else {
            binding().tvPhone.text = maskPhoneNumber(phoneNumber)
            binding().tvPhone.setTextColor(ColorUtils.getColor(com.ixvatia.common.R.color.color_868686))
        }
    }

    // 格式化手机号码
    private fun maskPhoneNumber(phoneNumber: String): String {
        // Masks only 11-character numbers, keeping the first three and last four characters, so
        // "13812345678" becomes "138****5678". Any other length is shown unchanged.
        if (phoneNumber.length == 11) {
            val frontPart = phoneNumber.substring(0, 3)
            val backPart = phoneNumber.substring(7)
            return "$frontPart****$backPart"
        }
        return phoneNumber
    }

    //赛博身份处理逻辑
    private fun showCyberIdentityState(bindUentrance: Boolean?) {
        // Null is treated the same as false, so only an explicit true shows the bound text.
        if (bindUentrance == true) {
            binding().tvCyberIdentity.text = getString(R.string.already_bind)
        } else {
            binding().tvCyberIdentity.text = getString(R.string.not_bind)
        }
    }

    //Google处理逻辑
    private fun showGoogleAccount(googleAccount: String?) {//Google账号非空&& 长度大于0
        // Null and empty accounts both show the not_bind text used by isGoogleUnbound.
        if (googleAccount != null && googleAccount.isNotEmpty()) {
            binding().tvGoogle.text = googleAccount
        } else {
            binding().tvGoogle.text = getString(R.string.not_bind)
        }
    }

    /**
     * Shown when the user tries to unbind Google or WeChat while neither phone nor cyber identity
     * is bound. Its positive button goes to goBindPhone; cancel does nothing.
     */
    private fun showBindPhoneDialog() {
        DialogUtils.showAlert(
            this, R.string.setting_account_unbind,
            getString(R.string.setting_account_unbind_wx_to_phone_alert_msg),
            R.string.setting_account_bind_phone,
            { dialog, which ->
                onWechatUnbindPhoneConfirmed(
                    dialog,
                    which
                )
            },
            R.string.common_cancel, { dialog, which -> onDismissDialogClick(dialog, which) }
        )
    }

    /**
     * The configured picker intent is handed to the lambda, which starts it with
     * imagePickerLauncher, so its result reaches that launcher's handler.
     */
    private fun pickAvatar() {
        // 打开相册选择头像
        a_2.b(this)
            .q()//加上这条配置图片可以被裁剪
            .h(200)
            .t(1080, 1080)
            .l { intent ->
                imagePickerLauncher.launch(intent)
            }
    }

    // 返回页面时刷新UI
    override fun onResume() {
        // Redraws on every return to the page, which also picks up changes made by screens started
        // outside generalResultLauncher, such as the browser opened for cyber identity.
        super.onResume()
        refreshUserInfo()
    }

    /********************************* 事件处理 *********************************/

    // 点击相关事件处理

    private fun onAvatarClick(view: View) {
        pickAvatar()
    }

    private fun onPhoneRowClick(view: View) {
       handlePhoneClick()
    }

    private fun onNickNameClick(view: View) {
        // The nickname screen reports its outcome through the generalResultLauncher result codes.
        generalResultLauncher.launch(Intent(this, ModifyNickNameActivity::class.java))
    }

    private fun onSexClick(view: View) {
        DialogUtils.showListDialog(this, R.array.setting_user_sex, { dialog, which ->
            onSexSelected(
                dialog,
                which
            )
        })
    }

    private fun onSexSelected(dialog: DialogInterface?, which: Int) {
        // The list index is sent as the sex value, so picking the third entry sends "2". The array
        // order must therefore match the values refreshUserInfo indexes by.
        settingViewModel.modifyUser(ModifyUserRequest(sex = which.toString()))
    }

    /**
     * The confirmation dialog has only a positive button; confirming opens CancelAccountActivity
     * through the shared launcher.
     */
    private fun onCancelAccountClick(view: View) {
        DialogUtils.showAlert(
            this,
            R.string.setting_cancel_account_alert_title,
            getString(R.string.setting_cancel_account_alert_msg),
            R.string.setting_cancel_account_alert_btn_ok,
            { dialog, which -> onCancelAccountConfirmed(dialog, which) }
        )
    }

    private fun onCancelAccountConfirmed(dialog: DialogInterface?, which: Int) {
        generalResultLauncher.launch(Intent(this, CancelAccountActivity::class.java))
    }

    /**
     * An unbound phone goes straight to binding. A bound phone shows a confirmation before the
     * change-phone screen opens.
     */
    private fun handlePhoneClick() {//手机号点击处理
        if (isPhoneUnbound()) {
            goBindPhone()
        } else {
            // Formats the alert with the row's current text, so the message contains the masked
            // number, for example "138****5678".
            val message = String.format(
                getString(R.string.setting_account_phone_alert_msg),
                binding().tvPhone.text
            )
            DialogUtils.showAlert(
                this, R.string.setting_account_phone_alert_title,
                message, R.string.setting_account_phone_alert_btn_ok,
                { dialog, which -> onPhoneConfirmed(dialog, which) }
            )
        }
    }

    private fun onPhoneConfirmed(dialog: DialogInterface?, which: Int) {
        generalResultLauncher.launch(Intent(this, ChangePhoneActivity::class.java))
    }

    private fun goBindPhone() {
        // The click is tracked before the bind screen opens, whether or not the user completes
        // binding.
        AccountBindTracker.trackBindPhoneButtonClick()
        val intent = Intent(this, BindPhoneActivity::class.java)
        generalResultLauncher.launch(intent)
    }

    private fun onGoogleRowClick(view: View) {

        handleGoogleClick()

    }

    private fun onCyberIdentityRowClick(view: View) {
        // 点击赛博身份
        handleCyberIdentityClick()
    }


    /**
     * An unbound account starts sign-in. A bound account can be unbound only if phone or cyber
     * identity is bound; otherwise the bind-phone prompt appears.
     */
    private fun handleGoogleClick() {
        if (isGoogleUnbound()) {// 请求google登录授权
            startGoogleSignIn()
        } else if (isPhoneAndCyberIdentityUnbound()) {// 未绑定手机号和赛博身份
            showBindPhoneDialog()
        } else {
            DialogUtils.showAlert(
                this, R.string.setting_account_unbind,
                getString(R.string.setting_account_unbind_google_alert_msg),
                R.string.setting_account_unbind,
                { dialog, which -> onGoogleUnbindConfirmed(dialog, which) },
                R.string.common_cancel, { dialog, which -> onIgnoreDialogClick(dialog, which) }
            )
        }
    }

    /**
     * First step: beginSignIn gets a pending intent, and the success listener starts it through
     * googleSignInLauncher. Failures go to onGoogleSignInError. Both listeners are bound to this
     * activity's lifecycle.
     */
    private fun startGoogleSignIn() {
        LoadingDialogManager.show()
        // 开始Google授权登录
        // 第一步
        AccountBindTracker.trackBindGoogleButtonClick()
        googleSignClient.beginSignIn(signInRequest).addOnSuccessListener(this) { result ->
            try {
                // 第二步
                googleSignInLauncher.launch(
                    IntentSenderRequest.Builder(result.pendingIntent.intentSender).build()
                )
            } catch (e: IntentSender.SendIntentException) {
                logText(e.localizedMessage)
            }
            // Dismissed even when launching threw SendIntentException; in that case the error is
            // only logged and no message is shown.
            LoadingDialogManager.dismiss()
        }.addOnFailureListener(this) { it ->
            onGoogleSignInError(it)
        }
    }

    /**
     * Tracks the failure with code "-1" and falls back to a fixed message when localizedMessage is
     * null; the toast is skipped when the message is null or blank.
     */
    private fun onGoogleSignInError(it: Exception) {
        LoadingDialogManager.dismiss()
        logText(it.localizedMessage)
        toastText(it.localizedMessage)
        AccountBindTracker.trackBindGoogleClick(
            AdEventCallback.FailureSdk,
            "-1",
            it.localizedMessage ?: "Google Auth by Fail Listener"
        )
    }

    /**
     * Same three-way decision as handleGoogleClick, applied to the WeChat row text.
     */
    private fun handleWechatClick() {
        if (isWechatUnbound()) {// 请求微信登录授权
            requestWechatAuth()
        } else if (isPhoneAndCyberIdentityUnbound()) {// 未绑定手机号和赛博身份
            showBindPhoneDialog()
        } else {
            DialogUtils.showAlert(
                this, R.string.setting_account_unbind,
                getString(R.string.setting_account_unbind_wx_alert_msg),
                R.string.setting_account_unbind,
                { dialog, which -> onWechatUnbindConfirmed(dialog, which) },
                R.string.common_cancel, { dialog, which -> onCancelDialogClick(dialog, which) }
            )

        }
    }

    private fun onWechatRowClick(view: View) {
        handleWechatClick()
    }

    // 发起微信授权
    private fun requestWechatAuth() {
        AccountBindTracker.trackBindWechatButtonClick()
        // The button click is tracked before this check, so attempts without WeChat installed are
        // counted too.
        if (!wxApi.isWXAppInstalled) {
            toastText(StringUtils.getString(R.string.not_install_wechat))
            return
        }
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo" // 发起用户资料的授权请求
            state = "wechat_sdk_from_wxb"
        }
        // The authorization result does not return here; it arrives as the string handled by the
        // listener registered in initWechat.
        wxApi.sendReq(req)
    }

    // 赛博身份认证
    private fun startCyberIdentityAuth() {
        // Only the code decides the outcome. "C0000000" forwards the three auth values to
        // bindCyberIdentity. "C0412002" opens the URL from setting_cyber_identity_download in a
        // view intent and tracks an SDK failure. Every other code tracks an SDK failure, shows the
        // auth-failed toast and logs a non-blank desc.
        IdentityAuthManager.handler()
            .startAuth(this, object : IdentityAuthCallback {
                override fun onResult(
                    code: String,
                    desc: String,
                    idCardAuthData: String,
                    certPwdData: String,
                    bizSeq: String
                ) {
                    if (code == "C0000000") {
                        settingViewModel.bindCyberIdentity(idCardAuthData, certPwdData, bizSeq)
                    } else if (code == "C0412002") {
                        val url = StringUtils.getString(R.string.setting_cyber_identity_download)
                        val axiuxuntentDownload = Intent(Intent.ACTION_VIEW)
                        axiuxuntentDownload.data = Uri.parse(url)
                        this@AccountActivity.startActivity(axiuxuntentDownload)
                        AccountBindTracker.trackBindCyberIdentityClick(AdEventCallback.FailureSdk, code, desc)
                    } else {
                        AccountBindTracker.trackBindCyberIdentityClick(AdEventCallback.FailureSdk, code, desc)
                        toastText(StringUtils.getString(R.string.auth_failed))
                        if (desc.isNotBlank()) {
                            Timber.d(desc)
                        }
                    }
                }

            })
    }

    // 赛博身份未绑定时发起认证
    private fun handleCyberIdentityClick() {
        // When cyber identity is already bound, the click does nothing; there is no unbind flow
        // for it.
        val user = getUserOrDefault()
        if (user.bindUentrance == true) {//赛博身份已经绑定
        } else {//赛博身份没有绑定
            AccountBindTracker.trackBindCyberIdentityButtonClick()
            startCyberIdentityAuth()
        }
    }

    //绑定手机确认回调处理
    private fun onWechatUnbindPhoneConfirmed(dialog: DialogInterface?, which: Int) {
        // Positive button of showBindPhoneDialog, reached from both the Google and WeChat unbind
        // paths.
        goBindPhone()
    }

    //微信解绑回调处理
    private fun onWechatUnbindConfirmed(dialog: DialogInterface?, which: Int) {
        // The outcome arrives through unbindWechatLiveData, observed in initWechat.
        settingViewModel.unbindWechat()
    }

    //微信解绑取消回调处理
    private fun onCancelDialogClick(dialog: DialogInterface?, which: Int) {
        // Handle cancel click if needed
    }

    //绑定手机提示取消回调处理
    private fun onDismissDialogClick(dialog: DialogInterface?, which: Int) {
        // Handle dismiss click if needed
    }

    private fun onGoogleUnbindConfirmed(dialog: DialogInterface?, which: Int) {
        // The outcome arrives through unbindGoogleLiveData, observed in initGoogle.
        settingViewModel.unbindGoogle()
    }

    private fun onIgnoreDialogClick(dialog: DialogInterface?, which: Int) {
        // Handle ignore click if needed
    }

    override fun pageBackgroundColor(): Int {
        // The same color resource also fills the title bar background in createTitleBar.
        return com.ixvatia.common.R.color.page_bg_color_gray
    }

    override fun createTitleBar(): TitleBar.Builder {
        return TitleBar.Builder()
            .title(getString(R.string.setting_account))
            .titleBackgroundColor(resources.getColor(pageBackgroundColor()))
    }
}
