/*
 * Binds a phone number using a carrier token and handles the server's "number already registered"
 * reply, code 5019, with a dialog. The dialog offers three choices: bind a different number, log
 * in with the phone and code returned in that reply, or cancel. start registers lifecycle-bound
 * observers for the bind result, the password-login result and an app-wide bind-success event.
 * bindWithToken triggers the bind request, and its outcome reaches the bindPhoneResult observer. A
 * successful bind posts the event that this same class listens for, which clears the stored token
 * and carrier and dismisses the dialog.
 */
package com.ixvatia.wanyu.ui.login.threeparty

import android.app.AlertDialog
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixvatia.base.R
import com.ixvatia.login.databinding.ViewBindExistPhonePopupBinding
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.model.Page
import com.ixvatia.wanyu.data.login.BindPhoneByPhoneAuthResp
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.init.AppInitializer
import eventbus.LiveDataBus as AppEventBus
import logging.AppLogger
import app.navigation2.LoginNavigator
import app.response.NetworkResult
import router2.MainRouter
import app.tracking.login.BindPhoneTracker
import kotlin.math.min

/**
 * 账号已被注册弹窗处理
 */
class BindExistPhonePopup(
    activity: ComponentActivity,
    loginViewModel: LoginViewModel,
    loginScuCallback: (LoginSource) -> Unit,
) : ThirdPartyLoginHandler(activity, loginViewModel, loginScuCallback) {

    /**
     * Set by bindWithToken and cleared by resetLogin.
     */
    private var token: String? = null
    private var carrier: String? = null
    /**
     * Holds the one dialog this handler shows. createAndShowDialog builds a new one only when none
     * is showing.
     */
    private var dialog: AlertDialog? = null

    private val errorHandler = BindPhoneTracker(Page.login, Page.unknown)

    override fun getLoginSource(): LoginSource {
        return LoginSource.PhoneCode
    }

    /**
     * All three observers are tied to the activity's lifecycle. Calling start twice registers each
     * one twice.
     */
    override fun start() {
        // Receives the post from the bind-success branch below, as well as any other post on that
        // key. Only a value equal to PhoneCode.type resets the login.
        AppEventBus.get("account_bind_scu_event", Int::class.java).observe(activity) { accountBind ->
            onAccountBindSuccess(accountBind)
        }

        loginViewModel.bindPhoneResult.observe(activity) { uiState ->
            if (uiState is NetworkResult.Loading) {
                showLoading()
            } else if (uiState is NetworkResult.Success<*>) {
                hideLoading()
                val res = uiState.payload
                // On success the login info is saved with the PhoneNumAuth source, but the event
                // carries PhoneCode.type. The return skips both the 5019 check and the second
                // report below.
                if (uiState.isSuccess()) {
                    LoginManager.saveLoginInfo(res.data as LoginInfoResp, LoginSource.PhoneNumAuth)
                    AppEventBus.get("account_bind_scu_event").post(LoginSource.PhoneCode.type)
                    errorHandler.reportBindPhoneClickResult(res.code, "")
                    return@observe
                }
                // The payload's code field is passed on as the password. The dialog opens only
                // when phone and code are both non-empty, while areaCode may be null. The result
                // is still reported below either way.
                if (uiState.hasCode(5019)) {
                    // 账号已被注册
                    val payload = res?.data as BindPhoneByPhoneAuthResp?
                    val phone = payload?.phone
                    val password = payload?.code
                    val areaCode = payload?.areaCode
                    if (!phone.isNullOrEmpty() && !password.isNullOrEmpty()) {
                        createAndShowDialog(activity, phone, password, areaCode)
                    }
                }
                // Each non-success reply is reported with the server's code and message. A null
                // payload is reported as -999, as are network errors.
                if (res != null) {
                    errorHandler.reportBindPhoneClickResult(res.code, res.msg)
                } else {
                    errorHandler.reportBindPhoneClickResult(-999, "")
                }
            } else if (uiState is NetworkResult.Error) {
                hideLoading()
                uiState.showError()
                errorHandler.reportBindPhoneClickResult(-999, uiState.exception?.message)
            }
        }

        // Handles the result of the password login started from the dialog. On success it saves
        // the login info, opens the main login screen and dismisses the dialog. On failure it only
        // logs and shows a toast.
        loginViewModel.loginInfo.observe(activity) { uiState ->
            if (uiState is NetworkResult.Loading) {
                showLoading()
            } else if (uiState is NetworkResult.Success<*>) {
                hideLoading()
                if (uiState.isSuccess()) {
                    AppLogger.log("BindExistPhonePopupView loginUiState scu", "LoginActivity")
                    LoginManager.saveLoginInfo(uiState.payload.data as LoginInfoResp, LoginSource.PhoneCode)
                    MainRouter.instance.openMainLogin(true)
                    dismissDialog()
                } else {
                    AppLogger.log("BindExistPhonePopupView loginUiState fail:" + uiState.payload.msg, "LoginActivity")
                    uiState.showToast()
                }
            } else if (uiState is NetworkResult.Error) {
                AppLogger.log("BindExistPhonePopupView loginUiState error", "LoginActivity")
                hideLoading()
                uiState.showToast()
            }
        }
    }

    override fun launch() {
    }

    /**
     * The outcome is handled by the bindPhoneResult observer registered in start.
     */
    fun bindWithToken(token: String, carrier: String) {
        this.token = token
        this.carrier = carrier
        loginViewModel.bindPhoneByPhoneAuth(token, carrier)
    }

    /** The bind completed: the carrier token is used up and the dialog goes. */
    private fun resetLogin() {
        token = null
        carrier = null
        dismissDialog()
    }

    /**
     * Errors during dismissal are caught and printed, so this can be called when no dialog exists
     * or its window is already gone.
     */
    fun dismissDialog() {
        try {
            dialog?.dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun onAccountBindSuccess(integer: Int?) {
        val phoneCodeType = LoginSource.PhoneCode.type
        // For example, the bind-success branch posts LoginSource.PhoneCode.type, which matches
        // here and triggers resetLogin. Null or any other type is ignored.
        if (integer != null && integer == phoneCodeType) {
            resetLogin()
        }
    }

    fun createAndShowDialog(owner: ComponentActivity, phone: String?, code: String?, areCode: String?) {
        try {
            // A dialog that has been dismissed is not reused. A new one is built in its place.
            if (dialog != null && dialog!!.isShowing) return

            // The dialog is inflated and built on ActivityUtils' top activity.
            val activity = ActivityUtils.getTopActivity()
            val binding = ViewBindExistPhonePopupBinding.inflate(LayoutInflater.from(activity))

            dialog = AlertDialog.Builder(activity, com.ixvatia.common.R.style.CommonDialogStyle)
                .setView(binding.root).setCancelable(true).create()

            val margin = SizeUtils.dp2px(60f)
            // The width is i_2.B minus twice the margin, capped at SizeUtils.dp2px(270f). For example, 1080
            // − 2×180 = 720 against a cap of 810 gives 720.
            val dialogWidth = min(com.lxj.xpopup.util.i_2.B(activity) - margin * 2, SizeUtils.dp2px(270f))
            dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

            dialog?.window?.apply {
                setGravity(Gravity.CENTER)
                setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // The back key can still cancel the dialog, since it was built as cancelable, but
            // touches outside it do nothing.
            dialog?.setCanceledOnTouchOutside(false)

            // Each button ignores clicks within 600 ms of its last accepted click
            val bindOtherCellPhone = binding.tvBindOtherCellPhone
            bindOtherCellPhone.setOnClickListener {
                val tag = bindOtherCellPhone.getTag(R.id.id_tag_click)
                if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                    bindOtherCellPhone.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                    dismissDialog()
                    LoginNavigator.navigateToBindPhone(activity)
                }
            }
            val loginCellPhone = binding.tvLoginCellPhone
            // Login state is reset before the password login. orEmpty turns a null phone or code
            // into an empty string.
            loginCellPhone.setOnClickListener {
                val tag = loginCellPhone.getTag(R.id.id_tag_click)
                if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                    loginCellPhone.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                    dismissDialog()
                    LoginManager.resetLoginState()
                    loginViewModel.loginWithPassword(phone.orEmpty(), code.orEmpty(), areaCode = areCode)
                }
            }
            val cancel = binding.tvCancel
            // Cancelling stops phone auth but leaves token and carrier as they are.
            cancel.setOnClickListener {
                val tag = cancel.getTag(R.id.id_tag_click)
                if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                    cancel.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                    dismissDialog()
                    AppInitializer.stopPhoneAuth()
                }
            }

            dialog?.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
