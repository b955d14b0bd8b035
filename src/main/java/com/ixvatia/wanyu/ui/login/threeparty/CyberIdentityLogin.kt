/*
 * Drives login through an external identity-authentication SDK and hands the SDK's result to the
 * backend through LoginViewModel. launch opens the SDK. On its success code, the returned auth
 * data, certificate password data and business sequence go to verifyCyberIdentity; other codes are
 * traced, reported and shown as a toast, and one of them also opens a download page. start
 * observes cyberIdResult, which carries the backend answer: success stores the session through
 * LoginManager and calls notifyLoginSuccess, while failures show messages. start must have run
 * before launch for that answer to be handled, and each step also records an AllTrace event and a
 * LoginTracker report.
 */
package com.ixvatia.wanyu.ui.login.threeparty

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import app.response.NetworkResult
import app.tracking.login.LoginResult
import app.tracking.login.LoginTracker
import alltrace.AllTrace
import activity.IdentityAuthCallback
import activity.IdentityAuthManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.login.manager.LoginManager
import logging.AppLogger
import tracking.event.login.LoginEventType
import toast.Toasts
import timber.log.Timber
import java.util.Locale

class CyberIdentityLogin(
    activity: ComponentActivity,
    loginViewModel: LoginViewModel,
    loginScuCallback: (LoginSource) -> Unit
) :
    ThirdPartyLoginHandler(activity, loginViewModel, loginScuCallback) {

    override fun start() {
        AppLogger.log("initCyberIdentity", TAG)
        // The observer is registered with the activity as lifecycle owner, so its delivery follows
        // that activity's lifecycle.
        loginViewModel.cyberIdResult.observe(activity) {
            when (it) {
                is NetworkResult.Loading -> showLoading()
                is NetworkResult.Success -> {
                    hideLoading()
                    // A Success result can still carry a failing business code; only isCodeSuccess
                    // counts as a completed login.
                    if (it.isCodeSuccess()) {
                        AppLogger.log("LoginHelper CyberIdentity", TAG)
                        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
                            ?.add(
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventKey,
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventName
                            )

                        val data = it.payload.data
                        LoginManager.onLoginSuccess(data, LoginSource.CyberIdentity)

                        LoginTracker.reportCyberIdentityAuthClick(
                            LoginResult.Success, it.payload.code.toString(), it.payload.msg
                        )
                        notifyLoginSuccess()
                    } else {
                        val failedText = StringUtils.getString(R.string.login_field)
                        // The resource text is shown only when it is non-blank and is not the
                        // literal word null in any letter case, so "NULL" is skipped.
                        if (!failedText.isNullOrBlank() && failedText.lowercase(Locale.ROOT) != "null") {
                            Toasts.showShort(failedText)
                        }
                        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
                            ?.add(
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventKey,
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventName
                            )
                            ?.error(it.extra, it.messageText)

                        // payload is read null-safely here, so a missing payload is reported with
                        // code -999 and an empty message.
                        LoginTracker.reportCyberIdentityAuthClick(
                            LoginResult.FailureNet,
                            (it.payload?.code ?: -999).toString(),
                            it.payload?.msg ?: ""
                        )
                    }
                }

                is NetworkResult.Error -> {
                    hideLoading()
                    it.showError()
                    AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
                        ?.add(
                            LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventKey,
                            LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventName
                        )
                        ?.error(-999, it.exception?.message)

                    // The Error branch has no payload code, so the code field is reported empty
                    // and ext goes in the message.
                    LoginTracker.reportCyberIdentityAuthClick(
                        LoginResult.FailureNet, "", it.ext.toString()
                    )
                }
            }
        }
    }

    override fun launch() {
        LoginTracker.reportCyberIdentityButtonClick()
        // Prefers the top-most activity from ActivityUtils so the SDK starts from the screen in
        // front, falling back to the owning activity when there is none.
        val context = ActivityUtils.getTopActivity() ?: activity

        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
            ?.add(
                LoginEventType.LOGIN_GOV_CERT_REQUEST.eventKey,
                LoginEventType.LOGIN_GOV_CERT_REQUEST.eventName
            )

        IdentityAuthManager.handler()
            .startAuth(context, object : IdentityAuthCallback {
                override fun onResult(
                    code: String, desc: String, idCardAuthData: String, certPwdData: String, bizSeq: String
                ) {
                    when (code) {
                        "C0000000" -> { // 成功回调
                            AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
                                ?.add(
                                    LoginEventType.LOGIN_GOV_CERT_RESPONSE.eventKey,
                                    LoginEventType.LOGIN_GOV_CERT_RESPONSE.eventName
                                )
                            AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
                                ?.add(
                                    LoginEventType.LOGIN_CREATE_SESSION_REQUEST.eventKey,
                                    LoginEventType.LOGIN_CREATE_SESSION_REQUEST.eventName
                                )
                            // The backend answer to this call arrives through the cyberIdResult
                            // observer registered in start.
                            loginViewModel.verifyCyberIdentity(idCardAuthData, certPwdData, bizSeq)
                        }

                        "C0412002" -> { // C0412002：打开下载地址
                            // The page address comes from a string resource and is opened with an
                            // ACTION_VIEW intent; any exception from parsing or starting it is
                            // caught, so the report below still runs.
                            forwardError(code, desc)
                            try {
                                val uriString = StringUtils.getString(R.string.setting_cyber_identity_download)
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(uriString)
                                context.startActivity(intent)
                            } catch (e: Throwable) {
                            }

                            LoginTracker.reportCyberIdentityAuthClick(LoginResult.FailureSdk, code, desc)
                        }

                        else -> {
                            // Any other code counts as an SDK failure: it is traced, reported and
                            // shown as the generic login-failure toast, and its description is
                            // logged when non-blank.
                            forwardError(code, desc);

                            LoginTracker.reportCyberIdentityAuthClick(LoginResult.FailureSdk, code, desc)
                            val failedText = StringUtils.getString(R.string.login_field)
                            if (!failedText.isNullOrBlank() && failedText.lowercase(Locale.ROOT) != "null") {
                                Toasts.showShort(failedText)
                            }
                            if (desc.isNotBlank()) {
                                Timber.d(desc)
                            }
                        }
                    }
                }
            })
    }

    override fun getLoginSource() = LoginSource.CyberIdentity

    /**
     * Turns the SDK code into a numeric trace error by dropping its first character and parsing
     * the rest, e.g. "C0412002" gives 412002. When parsing fails, as for an empty or one-character
     * code or one with non-digits, -10004 is used. The raw code and description go in the message.
     */
    private fun forwardError(str: String, desc: String) {
        val dst = try {
            str.substring(1).toInt()
        } catch (e: Throwable) {
            -10004
        }
        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
            ?.add(
                LoginEventType.LOGIN_GOV_CERT_RESPONSE.eventKey,
                LoginEventType.LOGIN_GOV_CERT_RESPONSE.eventName
            )
            ?.error(dst, "code:$str,desc:$desc")
    }
}
