/*
 * Creates and keeps one handler per login method, each built with the same success callback, and
 * routes the user's choice to the matching handler. login() stores the view model and always
 * starts phone login. It then starts Google on Google Play builds, or WeChat and cyber identity
 * otherwise. If a handler was never started, choosing it does nothing, because every launch call
 * is null-safe. The carrier popup is started separately and gets tokens through
 * submitCarrierToken, while createSession sends a carrier token directly to the stored view model.
 */
package com.ixvatia.wanyu.ui.login.threeparty

import android.content.Context
import alltrace.AllTrace
import app.cache.TraceSession2
import app.login.nav.LoginNavigator
import androidx.activity.ComponentActivity
import com.ixvatia.login.ui.vm.LoginViewModel
import app.config3.AppEnvironment
import com.ixvatia.wanyu.data.login.LoginSource
import tracking.event.login.LoginEventType
import tracking.event.login.LoginMethod

/**
 * 第三方登录管理类
 *
 * 统一管理各种第三方登录方式：
 * - Google登录
 * - 微信登录
 * - 赛博身份证登录
 * - 手机号登录（验证码和手机号认证）
 * - 运营商认证登录
 */
class ThirdPartyLoginManager (private val loginScuCallback: (loginSource: LoginSource) -> Unit) {

    /**
     * Each handler stays null until its start method runs, and onLoginSourceSelected skips a null
     * handler.
     */
    private var wechatLogin: ThirdPartyLoginHandler? = null
    private var cyberIdentityLogin: ThirdPartyLoginHandler? = null
    private var googleLogin: ThirdPartyLoginHandler? = null
    private var phoneLogin: ThirdPartyLoginHandler? = null
    private var carrierLogin: BindExistPhonePopup? = null
    /**
     * Only login() and startCarrierLogin set this; while it is null, createSession adds only the
     * trace event.
     */
    private var loginViewModel: LoginViewModel? = null


    /**
     * Does nothing until startCarrierLogin has run.
     */
    fun submitCarrierToken(token: String, carrier: String) {
        carrierLogin?.bindWithToken(token, carrier)
    }

    /**
     * 初始化运营商登录组件
     * @param context 需要启动运营商登录的 Activity
     */
    fun startCarrierLogin(context: ComponentActivity, loginViewModel: LoginViewModel) {
        this.loginViewModel = loginViewModel
        carrierLogin = BindExistPhonePopup(context, loginViewModel, loginScuCallback).apply { start() }

    }


    /**
     * 初始化赛博身份证登录组件
     * @param activity 需要启动赛博身份证登录的 Activity
     */
    fun startCyberIdentityLogin(activity: ComponentActivity, loginViewModel: LoginViewModel) {
        // Unlike login() and startCarrierLogin, the single-method start functions don't store the
        // view model, so createSession needs one of those two to have run.
        cyberIdentityLogin = CyberIdentityLogin(activity, loginViewModel, loginScuCallback).apply { start() }
    }

    /**
     * 初始化 Google 登录组件
     * @param activity 需要启动 Google 登录的 Activity
     */
    fun startGoogleLogin(activity: ComponentActivity, loginViewModel: LoginViewModel) {
        googleLogin = GoogleLogin(activity, loginViewModel, loginScuCallback).apply { start() }
    }

    /**
     * 发起登录流程
     * 统一的登录入口，根据服务器区域初始化对应的登录方式
     *
     * @param activity 需要启动登录的 Activity
     */
    fun login(activity: ComponentActivity, loginViewModel: LoginViewModel) {
        this.loginViewModel = loginViewModel
        // Phone login starts on every build. The branch then adds the build-specific methods, so
        // one call never creates both the Google handler and the WeChat/cyber identity pair.
        startPhoneLogin(activity, loginViewModel)
        if(AppEnvironment.isGooglePlay()) {
            startGoogleLogin(activity, loginViewModel)
        } else {
            startWechatLogin(activity, loginViewModel)
            startCyberIdentityLogin(activity, loginViewModel)
        }

    }

    /**
     * 初始化手机号登录组件
     *
     * @param activity 需要启动登录的 Activity
     */
    fun startPhoneLogin(activity: ComponentActivity, loginViewModel: LoginViewModel) {
        phoneLogin = PhoneLogin(activity, loginViewModel, loginScuCallback).apply { start() }
    }

    /**
     * 初始化微信登录组件
     * @param activity 需要启动微信登录的 Activity
     */
    fun startWechatLogin(activity: ComponentActivity, loginViewModel: LoginViewModel) {
        wechatLogin = WechatLogin(activity, loginViewModel, loginScuCallback).apply { start() }
    }

    /**
     * 处理用户选择的登录方式并启动相应的登录流程
     */
    fun onLoginSourceSelected(loginSource: LoginSource) {
        // PhoneNumAuth and PhoneCode both go to the same phone handler. Each chosen method is
        // traced before its handler launches, and any other source is neither traced nor launched.
        when (loginSource) {
            LoginSource.WeiXin -> {
                reportLoginMethod(LoginMethod.wechat)
                wechatLogin?.launch()
            }

            LoginSource.CyberIdentity -> {
                reportLoginMethod(LoginMethod.gov_cert)
                cyberIdentityLogin?.launch()
            }
            LoginSource.Google -> {
                reportLoginMethod(LoginMethod.google)
                googleLogin?.launch()
            }
            LoginSource.PhoneNumAuth,
            LoginSource.PhoneCode -> {
                reportLoginMethod(LoginMethod.phone)
                phoneLogin?.launch()
            }

            else -> {
                // 其他登录方式不处理
            }
        }
    }

    /**
     * 上报登录方式选择
     */
    private fun reportLoginMethod(method: LoginMethod) {
        // Does nothing when no login trace session is found; otherwise the enum name is attached
        // under the "method" key.
        TraceSession2.find("com.ixvatia.wenxiaobai.login")
            ?.add(
                LoginEventType.SELECT_LOGIN_METHOD.code,
                LoginEventType.SELECT_LOGIN_METHOD.desc,
                mapOf("method" to method.name)
            )
    }

    /**
     * Traces the session request first, then passes the token and carrier to the stored view
     * model.
     */
    fun createSession(token: String, carrier: String) {
        TraceSession2.find("com.ixvatia.wenxiaobai.login")
            ?.add(
                LoginEventType.LOGIN_CREATE_SESSION_REQUEST.code,
                LoginEventType.LOGIN_CREATE_SESSION_REQUEST.desc,
            )
        loginViewModel?.authByPhoneNumber(token, carrier)

    }
    /**
     * 打开登录 Activity（集中统一入口）
     */
    fun openLogin(context: Context, showBackButton: Boolean = true, autoGoHome: Boolean = false) {
        LoginNavigator.openLogin(context, autoGoHome = autoGoHome)
    }
}
