/*
 * Routes a login flow through the carrier's one-tap phone authentication so the user can bind a
 * phone number, and falls back to the manual bind-phone screen when that authentication can't run
 * or its page fails. onCreate either starts carrier login on a ThirdPartyLoginManager and then
 * starts phone auth with a PhoneAuthCallback, or navigates away at once. The callback sends a
 * received token back to that same manager, or closes the activity. Every exit goes through
 * finish, which stops phone auth and sets the exit animation.
 */
package com.ixvatia.wanyu.ui.login.bindphone

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.didi.drouter.annotation.Router
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.login.ui.vm.LoginViewModelFactory
import com.ixvatia.utils.NoOpProxies
import com.ixvatia.wanyu.init.AppInitializer
import com.ixvatia.wanyu.init.LoginScene
import com.ixvatia.wanyu.init.PhoneNumAuthCallback
import com.ixvatia.wanyu.ui.login.threeparty.ThirdPartyLoginManager
import app.navigation2.LoginNavigator
import org.json.JSONObject
import java.lang.reflect.Proxy

/**
 * 绑定手机号透明界面
 */
@Router(path = "login/bind_phone_auth")
class BindPhoneTransparentActivity : AppCompatActivity() {

    // Set on the first resume; any later resume closes this activity
    private var hasResumed: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The orientation is reset on every API level except Android 8.0 (O), and the catch
            // keeps any failure here from stopping the rest of onCreate.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The defaults are true and false, also when there is no intent. Both flags reach the
        // manual bind-phone screen unchanged on either path.
        val showBackButton = intent?.getBooleanExtra("key_show_back_bt", true) ?: true
        val autoGoHome = intent?.getBooleanExtra("key_auto_go_home", false) ?: false
        if (AppInitializer.canUsePhoneAuth()) {
            val loginViewModel = ViewModelProvider(this, LoginViewModelFactory()).get(
                LoginViewModel::class.java
            )
            // The lambda stops phone auth and closes the activity. Because finish also stops phone
            // auth, the stop call can run twice on this path.
            val loginManager = ThirdPartyLoginManager {
                AppInitializer.stopPhoneAuth()
                finish()
            }
            // Carrier login is set up on loginManager before phone auth starts. The callback later
            // submits the token to this same manager.
            loginManager.startCarrierLogin(this, loginViewModel)
            AppInitializer.startPhoneAuth(
                this,
                loginManager,
                PhoneAuthCallback(loginManager, this, showBackButton, autoGoHome)
            )
        } else {
            // Phone auth can't be used, so the manual bind-phone screen opens and this activity
            // closes at once.
            LoginNavigator.navigateToBindPhone(this, showBackButton, autoGoHome)
            finish()
        }
    }

    /**
     * Callbacks, the second resume and the manager's lambda all end here, so phone auth is stopped
     * however the activity closes.
     */
    override fun finish() {
        super.finish()
        AppInitializer.stopPhoneAuth()
        overridePendingTransition(
            com.ixvatia.router.R.anim.enter_exit_no_animation,
            com.ixvatia.common.R.anim.exit_bottom
        )
    }

    override fun onResume() {
        super.onResume()
        // The first resume sees null and keeps the activity open. Any later resume, such as
        // returning from another screen, closes it.
        if (hasResumed == true) {
            finish()
        }
        hasResumed = true
    }

    /**
     * Reports the BindPhone scene and handles token success, auth-page failure and back press
     * itself. Every other callback goes to the no-op proxy.
     */
    private class PhoneAuthCallback(
        private val loginManager: ThirdPartyLoginManager,
        private val activity: BindPhoneTransparentActivity,
        private val showBackButton: Boolean,
        private val autoGoHome: Boolean,
    ) : PhoneNumAuthCallback {

        // Callbacks not handled here fall through to a no-op proxy
        private val delegate = Proxy.newProxyInstance(
            PhoneNumAuthCallback::class.java.classLoader,
            arrayOf(PhoneNumAuthCallback::class.java),
            NoOpProxies.noOpHandler()
        ) as PhoneNumAuthCallback

        override val scene: LoginScene
            get() = LoginScene.BindPhone

        override fun isPhoneAuthEnabled() = delegate.isPhoneAuthEnabled()

        override fun isPhoneAuthReady() = delegate.isPhoneAuthReady()

        override fun onAuthPageInSuccess(carrier: String?) {
            delegate.onAuthPageInSuccess(carrier)
        }

        override fun onTokenSuccessResult(carrier: String?, token: String?) {
            // The token is submitted only when both strings are non-empty. Otherwise nothing
            // happens and the activity stays open.
            if (!carrier.isNullOrEmpty() && !token.isNullOrEmpty()) {
                loginManager.submitCarrierToken(token, carrier)
            }
        }

        /**
         * The failure code is ignored. Any auth-page failure falls back to the manual screen with
         * the same two flags.
         */
        override fun onAuthPageInFailure(code: String?) {
            LoginNavigator.navigateToBindPhone(activity, showBackButton, autoGoHome)
            activity.finish()
        }

        override fun onLoginClickStart(context: Context?, jsonData: JSONObject?) {
            delegate.onLoginClickStart(context, jsonData)
        }

        override fun onLoginClickComplete(context: Context?, jsonData: JSONObject?) {
            delegate.onLoginClickComplete(context, jsonData)
        }

        override fun onPressBackListener() {
            activity.finish()
        }

        override fun onTokenFailureResult(error: String?) {
            delegate.onTokenFailureResult(error)
        }
    }
}
