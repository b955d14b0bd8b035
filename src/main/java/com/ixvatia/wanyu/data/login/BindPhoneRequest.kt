package com.ixvatia.wanyu.data.login

/**
 * Binds phone to the third-party account openId.
 */
data class BindPhoneRequest(
    val openId: String,
    val phone: String,
    val client: String?
)
