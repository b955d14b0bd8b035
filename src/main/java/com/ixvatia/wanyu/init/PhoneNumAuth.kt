package com.ixvatia.wanyu.init

import android.content.Context
import org.json.JSONObject

/** Where the carrier one-tap auth is started from. */
enum class LoginScene {
    Login,
    BindPhone
}

/** Results of a carrier one-tap (phone number) auth session. */
interface PhoneNumAuthCallback {
    val scene: LoginScene

    fun isPhoneAuthEnabled(): Boolean

    fun isPhoneAuthReady(): Boolean

    fun onAuthPageInSuccess(carrier: String?)

    fun onAuthPageInFailure(code: String?)

    fun onTokenSuccessResult(carrier: String?, token: String?)

    fun onTokenFailureResult(error: String?)

    fun onLoginClickStart(context: Context?, jsonData: JSONObject?)

    fun onLoginClickComplete(context: Context?, jsonData: JSONObject?)

    fun onPressBackListener()
}
