/*
 * Handles WeChat login. start() creates and registers the WeChat API, listens on a bus channel for
 * an authorization code, and observes the view model's WeChat result. launch() sends an
 * authorization request when the WeChat app is installed. A non-empty code from the bus is traced
 * as a session request and passed to loginWithWeChat, and a passing result saves login info and
 * notifies the callback as WeiXin. Every response outcome is traced and reported to the tracker.
 * start() must come before launch(), because wxApi stays null until then and launch would take the
 * not-installed branch.
 */
package com.ixvatia.wanyu.ui.login.threeparty

import androidx.activity.ComponentActivity
import alltrace.AllTrace
import app.cache.TraceSession2
import app.response.NetworkResult
import app.tracking.login.LoginResult
import app.tracking.login.LoginTracker
import com.blankj.utilcode.util.StringUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.data.login.LoginSource
import logging.AppLogger
import toast.Toasts
import tracking.event.login.LoginEventType
import eventbus.LiveDataBus

/**
 * 微信登录处理类
 *
 * 封装微信登录的完整流程，包括：
 * - 微信SDK初始化
 * - 授权请求发起
 * - 授权回调处理
 * - 登录状态管理
 */
class WechatLogin(
    activity: ComponentActivity,
    loginViewModel: LoginViewModel,
    loginScuCallback: (LoginSource) -> Unit
) : ThirdPartyLoginHandler(activity, loginViewModel, loginScuCallback) {

    override fun getLoginSource(): LoginSource {
        return LoginSource.WeiXin
    }

    /**
     * This is public and nullable, and it stays null until start() runs.
     */
    var wxApi: IWXAPI? = null

    private fun onWechatCode(wechatCode: String?) {
        // Null or empty codes are dropped without tracing or making a request.
        if (wechatCode?.isNotEmpty() == true) {
            TraceSession2.find("com.ixvatia.wenxiaobai.login")
                ?.add(
                    LoginEventType.LOGIN_CREATE_SESSION_REQUEST.code,
                    LoginEventType.LOGIN_CREATE_SESSION_REQUEST.desc,
                )
            loginViewModel.loginWithWeChat(wechatCode)
        }
    }

    override fun start() {
        AppLogger.log("initWechat", "WechatLoginImpl")
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")
        LiveDataBus.get("wechat_login_event", String::class.java)
            .observe(activity) {
                onWechatCode(it)
            }
        loginViewModel.weChatResult.observe(activity) { uiState ->
            when (uiState) {
                is NetworkResult.Loading -> {
                    showLoading()
                }

                is NetworkResult.Success -> {
                    hideLoading()
                    AppLogger.log("LoginHelper weixin ", "LoginActivity")
                    // A Success with a failing code is only traced as an error and reported,
                    // without showing a message or calling the callback; showError runs only for
                    // Error results.
                    if (uiState.isCodeSuccess()) {
                        TraceSession2.find("com.ixvatia.wenxiaobai.login")
                            ?.add(
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.code,
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.desc,
                            )
                        // The login info is saved before notifyLoginSuccess, so the callback runs
                        // with the WeChat login data already stored.
                        LoginManager.saveLoginInfo(uiState.payload.data, LoginSource.WeiXin)
                        LoginTracker.reportWechatNumAuthClick(LoginResult.Success, uiState.payload.code.toString(), uiState.payload.msg)

                        // This uses the getLoginSource default, so the callback receives WeiXin.
                        notifyLoginSuccess()
                    } else {
                        // A null payload falls back to -999 and an empty message, but only for the
                        // tracker; the trace error takes extra and messageText.
                        val (errCode, errMsg) = if (uiState.payload != null) {
                            uiState.payload.code to uiState.payload.msg
                        } else {
                            -999 to ""
                        }
                        TraceSession2.find("com.ixvatia.wenxiaobai.login")
                            ?.add(
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.code,
                                LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.desc,
                            )?.error(uiState.extra, uiState.messageText)
                        LoginTracker.reportWechatNumAuthClick(LoginResult.FailureNet, errCode.toString(), errMsg)
                    }
                }

                is NetworkResult.Error -> {
                    hideLoading()
                    uiState.showError()
                    // The trace error code is fixed at -999, and the message comes from the
                    // exception, which may be null.
                    TraceSession2.find("com.ixvatia.wenxiaobai.login")
                        ?.add(
                            LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.code,
                            LoginEventType.LOGIN_CREATE_SESSION_RESPONSE.desc,
                        )?.error(-999, uiState.exception?.message)
                    LoginTracker.reportWechatNumAuthClick(LoginResult.FailureNet, "", uiState.ext.toString())
                }
            }
        }
    }

    override fun launch() {
        // 启动微信登录流程
        if (wxApi?.isWXAppInstalled == true) {
            TraceSession2.find("com.ixvatia.wenxiaobai.login")
                ?.add(
                    LoginEventType.LOGIN_WECHAT_REQUEST.code,
                    LoginEventType.LOGIN_WECHAT_REQUEST.desc,
                )
            LoginTracker.reportWechatButtonClick()

            // Each request gets the same fixed scope and state, and sendReq hands it to the WeChat
            // SDK. The resulting code is handled only by the bus observer set up in start().
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_from_wxb"

            wxApi?.sendReq(req)
        } else {
            val errMsg = StringUtils.getString(R.string.not_install_wechat)
            // The toast is skipped when the string is null, blank or the literal "null", but the
            // trace error below is still added with code -10003.
            if(!errMsg.isNullOrBlank() && errMsg.lowercase() != "null") {
                Toasts.showShort(errMsg)
            }
            // The message string is read again here without the filter above and used as the trace
            // error message.
            TraceSession2.find("com.ixvatia.wenxiaobai.login")
                ?.add(
                    LoginEventType.LOGIN_WECHAT_REQUEST.code,
                    LoginEventType.LOGIN_WECHAT_REQUEST.desc,
                )?.error(-10003, StringUtils.getString(R.string.not_install_wechat))
        }
    }

}
