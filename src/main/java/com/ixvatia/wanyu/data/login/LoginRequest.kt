package com.ixvatia.wanyu.data.login

/**
 * Body of the phone and verification-code login.
 */
data class LoginRequest(
    val phoneNumber: String,
    val verificationCode: String,
    val dsAppToken: String? = null
) {
    var deviceId: String? = null
    var client: String = "android"
}
