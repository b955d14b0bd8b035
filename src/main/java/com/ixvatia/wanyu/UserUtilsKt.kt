/*
 * Reads the login state from LoginSession.loginInfo; the Context or ViewModel receivers are not
 * used.
 */
package com.ixvatia.wanyu

import android.content.Context
import androidx.lifecycle.ViewModel
import app.config3.LoginSession
import com.ixvatia.wanyu.data.login.User

fun Context.isLoggedIn(): Boolean {
    return LoginSession.loginInfo != null
}

fun Context.getUserId(): String {
    // A null or blank id gives "-1000", whereas getUserIdOrEmpty returns a blank id unchanged.
    return LoginSession.loginInfo?.user?.id.takeUnless { it.isNullOrBlank() } ?: "-1000"
}

fun ViewModel.getUserIdOrEmpty(): String {
    return LoginSession.loginInfo?.user?.id ?: ""
}

fun Context.getUserOrDefault(): User {
    return LoginSession.loginInfo?.user ?: User()
}
