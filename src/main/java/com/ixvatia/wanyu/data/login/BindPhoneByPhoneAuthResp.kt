package com.ixvatia.wanyu.data.login

/**
 * Answer of a one-tap phone bind whose phone already has an account (code 5019): that account's
 * phone, area code and the code to log in to it with.
 */
data class BindPhoneByPhoneAuthResp(
    val phone: String? = null,
    val code: String? = null,
    val areaCode: String? = null
)
