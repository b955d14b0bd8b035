package com.ixvatia.wanyu.data.login

/**
 * Moves the account to phone, checked with the SMS code.
 */
data class ChangePhoneRequest(
    val phone: String,
    val code: String,
    val token: String?,
    val areaCode: String? = null
)
