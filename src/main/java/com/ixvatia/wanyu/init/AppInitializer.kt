package com.ixvatia.wanyu.init

import android.app.Activity
import android.content.Context
import com.ixvatia.wanyu.ui.login.threeparty.ThirdPartyLoginManager
import com.rich.oauth.core.RichAuth
import timber.log.Timber

/**
 * Carrier one-tap (phone number) auth: initialised from the main screen for users not logged in;
 * the login and bind-phone screens use it only once the carrier SDK is ready, and fall back to
 * their manual pages otherwise.
 */
object AppInitializer {

    @Volatile
    private var phoneAuthReady = false

    private var authCallback: PhoneNumAuthCallback? = null

    fun initialize(context: Context) {
        RichAuth.getInstance().init(context.applicationContext) { success, message ->
            Timber.d("PhoneNumAuth init: $success $message")
            phoneAuthReady = success
        }
    }

    fun canUsePhoneAuth(): Boolean = phoneAuthReady

    /**
     * Opens the carrier auth page for [callback]'s scene; the token goes to the callback, which
     * submits it through [loginManager].
     */
    fun startPhoneAuth(
        activity: Activity,
        loginManager: ThirdPartyLoginManager,
        callback: PhoneNumAuthCallback
    ) {
        authCallback = callback
        if (!phoneAuthReady) {
            callback.onAuthPageInFailure("not_ready")
            return
        }
        Timber.d("PhoneNumAuth start: ${callback.scene} $loginManager")
        RichAuth.getInstance().login(activity, object : RichAuth.TokenCallback {
            override fun onTokenSuccess(carrier: String?, token: String?) {
                authCallback?.onTokenSuccessResult(carrier, token)
            }

            override fun onTokenFailure(error: String?) {
                authCallback?.onTokenFailureResult(error)
            }
        })
    }

    fun stopPhoneAuth() {
        authCallback = null
        RichAuth.getInstance().closeOauthPage()
    }
}
