package com.ixvatia.login.manager

import app.config3.LoginSession
import app.login.nav.AdManager
import com.didi.drouter.api.DRouter
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.LoginSource
import timber.log.Timber

/**
 * The login state of the app: the logged-in user and token, kept by [LoginSession] in SpUtils
 * (and read from there by the network layer's headers), with the checks the screens make on it and
 * the login UI service ([adManager]) they open.
 *
 * A tourist (device login) counts as logged in but not as signed in: [needLogin] is true for a
 * tourist, and a user who has not signed in with a real account is in the restricted mode
 * ([isRestricted]).
 */
class LoginManager private constructor() {

    companion object {

        /** Any stored session, a tourist's included. */
        @JvmStatic
        fun isLoggedIn(): Boolean = LoginSession.isLoggedIn()

        @JvmStatic
        fun isLogin(): Boolean = isLoggedIn()

        @JvmStatic
        fun isNotLoggedIn(): Boolean = !isLoggedIn()

        @JvmStatic
        fun isNotLogin(): Boolean = isNotLoggedIn()

        /** Logged in as a tourist (a user not marked as non-tourist). */
        @JvmStatic
        fun isTourist(): Boolean = isLoggedIn() && LoginSession.loginInfo?.user?.isTourist != false

        @JvmStatic
        fun isTouristLogin(): Boolean = isTourist()

        /** Not signed in with a real account: no session, or a tourist one. */
        @JvmStatic
        fun needLogin(): Boolean = !isLoggedIn() || isTourist()

        @JvmStatic
        fun needsLogin(): Boolean = needLogin()

        /** The feed's top login entry shows while the user still has to sign in. */
        @JvmStatic
        fun shouldShowTopLogin(): Boolean = needLogin()

        /**
         * Restricted mode for users who have not signed in: only whitelisted topics and bots, no
         * search, no fallback provider.
         */
        @JvmStatic
        fun isRestricted(): Boolean = needLogin()

        @JvmStatic
        fun isWhitelistMode(): Boolean = isRestricted()

        @JvmStatic
        fun shouldFilterBots(): Boolean = isRestricted()

        @JvmStatic
        fun isReview(): Boolean = isRestricted()

        /** The stored session's login info (token and user), or null. */
        @JvmStatic
        fun getUserInfo(): LoginInfoResp? = LoginSession.loginInfo

        @JvmStatic
        fun userInfo(): LoginInfoResp? = getUserInfo()

        @JvmStatic
        fun getToken(): String = LoginSession.loginInfo?.token.orEmpty()

        /** No session token: the user must log in again. */
        @JvmStatic
        fun isTokenExpired(): Boolean = getToken().isBlank()

        @JvmStatic
        fun isSessionValid(): Boolean = !isTokenExpired()

        @JvmStatic
        fun getUserId(): String = LoginSession.getUserId()

        /** The account bound to push: the user id, "" when logged out. */
        @JvmStatic
        fun getAccountId(): String = getUserId()

        /** A registered (non-tourist) user with a phone number. */
        @JvmStatic
        fun isPhoneBound(): Boolean = LoginSession.isRegisteredUser()

        @JvmStatic
        fun isBindPhone(): Boolean = isPhoneBound()

        @JvmStatic
        fun isAccountBound(): Boolean = LoginSession.isBoundAccount()

        /** Stores the session of a completed login. */
        @JvmStatic
        fun saveLoginInfo(info: LoginInfoResp?, source: LoginSource) {
            Timber.tag("LoginManager").i("login saved, source=$source")
            LoginSession.saveLoginInfo(info)
        }

        @JvmStatic
        fun onLoginSuccess(info: LoginInfoResp?, source: LoginSource) = saveLoginInfo(info, source)

        /** Ends the session: both stores are cleared. */
        @JvmStatic
        fun logout() {
            LoginSession.logout()
        }

        /** Drops the current session before logging in with another account. */
        @JvmStatic
        fun resetLoginState() = logout()

        /** The login UI service, as registered with the router. */
        @JvmStatic
        val adManager: AdManager?
            get() = DRouter.build(AdManager::class.java).getService()

        @JvmStatic
        fun current(): AdManager? = adManager

        @JvmStatic
        fun get(): AdManager? = adManager

        @JvmStatic
        fun getLoginRouter(): AdManager? = adManager

        @JvmStatic
        fun loginRouter(): AdManager? = adManager

        @JvmStatic
        fun getLoginLauncher(): AdManager? = adManager
    }
}
