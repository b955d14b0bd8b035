/*
 * Handles Google sign-in in two stages joined by an event bus. launch shows the loading indicator,
 * traces the request and opens LoginPopupGoogleActivity. A GoogleAuthLoginRequest later posted
 * under the "google_login_event" key is picked up by the observer registered in start and sent to
 * the backend through loginWithGoogle. The backend answer on googleLoginResult then either
 * completes login through LoginManager and notifyLoginSuccess or is traced and reported as a
 * failure, so start has to run before launch.
 */
package com.ixvatia.wanyu.ui.login.threeparty

import android.content.Intent
import androidx.activity.ComponentActivity
import alltrace.AllTrace
import app.response.NetworkResult
import app.tracking.login.LoginResult
import app.tracking.login.LoginTracker
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.wanyu.data.login.GoogleAuthLoginRequest
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.ui.login.LoginPopupGoogleActivity
import tracking.event.login.LoginEventType
import eventbus.LiveDataBus as LiveDataBus

class GoogleLogin(
    activity: ComponentActivity,
    loginViewModel: LoginViewModel,
    loginScuCallback: (LoginSource) -> Unit
) : ThirdPartyLoginHandler(activity, loginViewModel, loginScuCallback) {

    override fun start() {
        // Null requests on the bus are ignored, so nothing is sent to the backend for them.
        LiveDataBus
            .get("google_login_event", GoogleAuthLoginRequest::class.java)
            .observe(activity) { request ->
                if (request != null) {
                    AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
                        ?.add(
                            LoginEventType.LOGIN_CREATE_SESSION_REQUEST.eventKey,
                            LoginEventType.LOGIN_CREATE_SESSION_REQUEST.eventName
                        )

                    // A missing email is sent as an empty string; the id token is passed as is.
                    loginViewModel.loginWithGoogle(request.idToken, request.email.orEmpty())
                }
            }

        loginViewModel.googleLoginResult.observe(activity) { result ->
            when (result) {
                is NetworkResult.Loading -> showLoading()
                is NetworkResult.Success -> {
                    hideLoading()

                    // A Success result with a failing business code is treated as a failed login
                    // and is only traced and reported, with no toast shown in this branch.
                    if (result.isCodeSuccess()) {
                        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
                            ?.add(
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventKey,
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventName
                            )

                        val data = result.payload.data
                        LoginManager.onLoginSuccess(data, LoginSource.Google)

                        LoginTracker.reportGoogleAuthClick(
                            LoginResult.Success, result.payload.code.toString(), result.payload.msg
                        )
                        notifyLoginSuccess()
                    } else {

                        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
                            ?.add(
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventKey,
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventName
                            )
                            ?.error(result.extra, result.messageText)

                        // payload is read null-safely, so a missing payload is reported as code
                        // -999 with an empty message.
                        LoginTracker.reportGoogleAuthClick(
                            LoginResult.FailureNet,
                            (result.payload?.code ?: -999).toString(),
                            result.payload?.msg ?: ""
                        )
                    }
                }

                is NetworkResult.Error -> {
                    hideLoading()
                    result.showError()

                    AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
                        ?.add(
                            LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventKey,
                            LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.eventName
                        )
                        ?.error(-999, result.exception?.message)
                    // The Error branch has no server code, so the code field is left empty and ext
                    // is sent as the message.
                    LoginTracker.reportGoogleAuthClick(
                        LoginResult.FailureNet, "", result.ext.toString()
                    )
                }
            }
        }
    }

    override fun launch() {
        // In this class, hideLoading is called only when googleLoginResult emits Success or Error,
        // so the indicator stays up until one of those arrives.
        showLoading()

        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")
            ?.add(
                LoginEventType.LOGIN_GOOGLE_REQUEST.eventKey,
                LoginEventType.LOGIN_GOOGLE_REQUEST.eventName
            )
        LoginTracker.reportGoogleButtonClick()
        activity.startActivity(Intent(activity, LoginPopupGoogleActivity::class.java))
    }

    override fun getLoginSource() = LoginSource.Google
}
