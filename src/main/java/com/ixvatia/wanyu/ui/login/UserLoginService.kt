/*
 * Exposes the login manager to other modules as the router's LoginManagerApi service. Each method
 * forwards to LoginManager, except openLoginActivity, which starts LoginActivity.
 */
package com.ixvatia.wanyu.ui.login

import android.content.Context
import com.didi.drouter.annotation.Service
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.LoginActivity
import com.ixvatia.wanyu.data.login.LoginInfoResp
import app.login.nav.LoginManagerApi

/**
 * 用户登录信息
 */
@Service(function = [LoginManagerApi::class])
class UserLoginService: LoginManagerApi {

    override fun logout() {
        LoginManager.logout()
    }

    override fun openLoginActivity(context: Context, key_login_out: Boolean) {
        // The key_login_out flag is passed on unchanged.
        LoginActivity.start(context, key_login_out)
    }

    override fun isSessionValid(): Boolean {
        return LoginManager.isSessionValid()
    }

    override fun isTokenExpired(): Boolean {
        return LoginManager.isTokenExpired()
    }

    override fun getUserInfo(): LoginInfoResp? {
        // The nullable result comes straight from LoginManager, so callers must handle null.
        return LoginManager.getUserInfo()
    }

    override fun isAccountBound(): Boolean {
        return LoginManager.isAccountBound()
    }

    override fun isPhoneBound(): Boolean {
        return LoginManager.isPhoneBound()
    }

    override fun isLogin(): Boolean {
        return LoginManager.isLogin()
    }
}
