package com.ixvatia.wanyu.data.login

/**
 * Body of the carrier one-tap login and phone bind.
 */
data class PhoneNumAuthLoginRequest(
    val token: String,
    val accessToken: String
)
