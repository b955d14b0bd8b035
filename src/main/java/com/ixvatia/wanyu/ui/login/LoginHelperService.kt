/*
 * Registers the login helper with the router as the AdManager service. It forwards every call
 * unchanged to the LoginHelper object by default, or to whatever helper is passed to the
 * constructor.
 */
package com.ixvatia.wanyu.ui.login

import android.content.Context
import androidx.activity.ComponentActivity
import com.didi.drouter.annotation.Service
import com.ixvatia.model.Page
import app.login.nav.AdManager
import app.login.nav.LoginPopupParam

/**
 * 登录助手
 */
@Service(function = [AdManager::class])
class LoginHelperService(val loginHelper: LoginHelper =  LoginHelper) : AdManager {

    override fun navigateToLogin(context: Context, isAnim: Boolean, autoGoHome: Boolean) {
        loginHelper.navigateToLogin(context, isAnim, autoGoHome)
    }

    override fun isMainActivityVisible(): Boolean {
        return loginHelper.isMainActivityVisible()
    }

    override fun isPrivacyAgreed(): Boolean {
        return loginHelper.isPrivacyAgreed()
    }

    override fun showLoginPopup(
        context: ComponentActivity,
        logYes: Boolean,
        page: Page,
        loginPopupParam: LoginPopupParam?
    ): Any? {
        // The return type is widened to Any? here, so callers that go through the service get the
        // popup view without its type.
        return loginHelper.showLoginPopup(context, logYes, page, loginPopupParam)
    }

    override fun isInSpecialList(): Boolean {
        return loginHelper.isInSpecialList()
    }

    override fun openLoginPage(
        context: Context?,
        anim: Boolean,
        isShowAdDialog: Boolean
    ) {
        loginHelper.openLoginPage(context, anim, isShowAdDialog)
    }

    override fun ensureLogin(
        context: ComponentActivity,
        checkVersion: Boolean,
        page: Page
    ): Boolean {
        // Returns false when the token has expired, after the login popup has been shown, and true
        // otherwise.
        return loginHelper.ensureLogin(context, checkVersion, page)
    }

    override fun showVerifyPhoneDialog(context: Context, msg: String) {
        loginHelper.showVerifyPhoneDialog(context, msg)
    }
}
