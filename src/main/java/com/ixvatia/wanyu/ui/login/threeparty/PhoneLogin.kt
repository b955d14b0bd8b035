/*
 * Handles the phone-number login path. start() subscribes, for the host activity's lifecycle, to a
 * bus event and to the view model's phone-auth result, and launch() records the button click and
 * opens the login screen. A bus event reports success at once as PhoneCode. A successful auth
 * result first saves the login data, closes the RichAuth OAuth page and then reports PhoneNumAuth.
 * Each auth outcome is added to the login trace session when one is found and is reported to the
 * login tracker.
 */
package com.ixvatia.wanyu.ui.login.threeparty

import androidx.activity.ComponentActivity
import alltrace.AllTrace
import app.cache.TraceSession2
import app.response.NetworkResult
import app.tracking.login.LoginResult
import app.tracking.login.LoginTracker
import com.rich.oauth.core.RichAuth
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.LoginActivity
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.wanyu.data.login.LoginSource
import logging.AppLogger
import tracking.event.login.LoginEventType
import eventbus.LiveDataBus

class PhoneLogin(
    activity: ComponentActivity,
    loginViewModel: LoginViewModel,
    loginScuCallback: (LoginSource) -> Unit
) : ThirdPartyLoginHandler(activity, loginViewModel, loginScuCallback) {

    /**
     * This is the default source when notifyLoginSuccess is called without an argument, as in the
     * bus-event path.
     */
    override fun getLoginSource(): LoginSource {
        return LoginSource.PhoneCode
    }

    /**
     * The event value is ignored, so any delivery, null included, counts as a success reported as
     * PhoneCode.
     */
    private fun onPhoneLoginEvent(integer: Int?) {
        notifyLoginSuccess()
    }

    override fun start() {
        LiveDataBus.get("phone_login_event", Int::class.java)
            .observe(activity) {
                onPhoneLoginEvent(it)
            }
        // A null result is only logged and dropped, so nothing is traced or reported for it.
        loginViewModel.phoneAuthResult.observe(activity) { result ->
            if (result == null) {
                AppLogger.log("PhoneNumAuth phoneNumAuthLoginUiState null", PhoneLoginConstants.TAG)
                return@observe
            }

            when (result) {
                is NetworkResult.Loading -> {
                    showLoading()
                }

                is NetworkResult.Success -> {
                    AppLogger.log("PhoneNumAuth phoneNumAuthLoginUiState UiState.Success", PhoneLoginConstants.TAG)
                    hideLoading()
                    // A Success can still carry a failing code. Only a passing code saves login
                    // info and notifies the callback; a failing one is traced and reported, and no
                    // message is shown.
                    if (result.isCodeSuccess()) {
                        TraceSession2.find("com.ixvatia.wenxiaobai.login")
                            ?.add(
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.code,
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.desc,
                            )
                        // This passes PhoneNumAuth explicitly instead of the PhoneCode default, so
                        // the callback gets a different source here than from the bus-event path.
                        val loginSource = LoginSource.PhoneNumAuth
                        // The login info is saved before the callback fires, so whoever receives
                        // loginScuCallback already has it stored.
                        LoginManager.saveLoginInfo(result.payload.data, loginSource)
                        RichAuth.getInstance().closeOauthPage()
                        LoginTracker.reportPhoneNumAuthClick(LoginResult.Success, result.payload.code.toString(), result.payload.msg)
                        notifyLoginSuccess(loginSource)
                    } else {
                        // When the payload is null, the tracker gets -999 and an empty message as
                        // fallbacks, while the trace error uses the result's extra and messageText
                        // in both cases.
                        val (errCode, errMsg) = if (result.payload != null) {
                            result.payload.code to result.payload.msg
                        } else {
                            -999 to ""
                        }
                        TraceSession2.find("com.ixvatia.wenxiaobai.login")
                            ?.add(
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.code,
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.desc,
                            )?.error(result.extra, result.messageText)
                        LoginTracker.reportPhoneNumAuthClick(LoginResult.FailureNet, errCode.toString(), errMsg)
                    }
                }

                is NetworkResult.Error -> {
                    AppLogger.log("PhoneNumAuth phoneNumAuthLoginUiState UiState.Error", PhoneLoginConstants.TAG)
                    hideLoading()
                    result.showError()
                    // The trace error code is fixed at -999, and the message comes from the
                    // exception, which may be null.
                    TraceSession2.find("com.ixvatia.wenxiaobai.login")
                        ?.add(
                            LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.code,
                            LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.desc,
                        )?.error(-999, result.exception?.message)
                    LoginTracker.reportPhoneNumAuthClick(LoginResult.FailureNet, "", result.ext.toString())
                }
            }
        }
    }


    /**
     * This only records the click and opens LoginActivity; no auth request is made here.
     */
    override fun launch() {
        LoginTracker.reportPhoneButtonClick()
        LoginActivity.start(activity)
    }


}
