package com.ixvatia.wanyu.data.login

/**
 * Body of the Google login and bind; also posted on google_login_event with the account's email.
 */
data class GoogleAuthLoginRequest(
    val idToken: String,
    val client: String? = null,
    val deviceId: String? = null,
    val email: String? = null
)
