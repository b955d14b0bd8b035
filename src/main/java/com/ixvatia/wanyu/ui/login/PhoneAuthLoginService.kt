/*
 * triggerAutoLogin returns true and does nothing when the activity is not a ComponentActivity or
 * the carrier SDK is not ready. It returns false once it has started the carrier auth page. The
 * callback turns a carrier token into a session through the ThirdPartyLoginManager and sends
 * failures of the auth page or the token to the login page. Phone auth stops on back press or when
 * the login completes.
 */
package com.ixvatia.wanyu.ui.login

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.login.nav.AutoLoginService
import app.login.nav.LoginNavigator
import com.didi.drouter.annotation.Service
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.login.ui.vm.LoginViewModelFactory
import com.ixvatia.model.Page
import com.ixvatia.wanyu.init.AppInitializer
import com.ixvatia.wanyu.init.LoginScene
import com.ixvatia.wanyu.init.PhoneNumAuthCallback
import com.ixvatia.wanyu.ui.login.threeparty.ThirdPartyLoginManager
import org.json.JSONObject

/**
 * The password-free login (免密登录) Mine asks for: the carrier's one-tap auth in its login scene,
 * whose token logs in through [ThirdPartyLoginManager.createSession]. Where the carrier SDK is not
 * ready, the caller opens the login page; where the auth page fails, this opens it.
 */
@Service(function = [AutoLoginService::class])
class PhoneAuthLoginService : AutoLoginService {

    override fun triggerAutoLogin(activity: Activity, page: Page): Boolean {
        val host = activity as? ComponentActivity
        if (host == null || !AppInitializer.canUsePhoneAuth()) return true
        val loginViewModel = ViewModelProvider(host, LoginViewModelFactory())[LoginViewModel::class.java]
        // A successful session stops phone auth, which drops the stored callback and closes the
        // carrier page.
        val loginManager = ThirdPartyLoginManager { AppInitializer.stopPhoneAuth() }
        loginManager.login(host, loginViewModel)
        // If readiness drops between the check above and this call, startPhoneAuth reports
        // "not_ready" through onAuthPageInFailure, which opens the login page.
        AppInitializer.startPhoneAuth(host, loginManager, object : PhoneNumAuthCallback {
            override val scene = LoginScene.Login
            override fun isPhoneAuthEnabled() = true
            override fun isPhoneAuthReady() = AppInitializer.canUsePhoneAuth()
            override fun onAuthPageInSuccess(carrier: String?) {}
            override fun onAuthPageInFailure(code: String?) = LoginNavigator.openLogin(host)
            override fun onTokenSuccessResult(carrier: String?, token: String?) {
                // A null or empty carrier or token creates no session and opens nothing.
                if (!carrier.isNullOrEmpty() && !token.isNullOrEmpty()) loginManager.createSession(token, carrier)
            }
            override fun onTokenFailureResult(error: String?) = LoginNavigator.openLogin(host)
            override fun onLoginClickStart(context: Context?, jsonData: JSONObject?) {}
            override fun onLoginClickComplete(context: Context?, jsonData: JSONObject?) {}
            override fun onPressBackListener() = AppInitializer.stopPhoneAuth()
        })
        return false
    }
}
