package app.login.nav

import android.content.Context
import com.ixvatia.wanyu.data.login.LoginInfoResp

/**
 * The login state as a service, implemented by UserLoginService over LoginManager.
 */
interface LoginManagerApi {
    fun logout()

    fun openLoginActivity(context: Context, key_login_out: Boolean)

    fun isSessionValid(): Boolean

    fun isTokenExpired(): Boolean

    fun getUserInfo(): LoginInfoResp?

    fun isAccountBound(): Boolean

    fun isPhoneBound(): Boolean

    fun isLogin(): Boolean
}
