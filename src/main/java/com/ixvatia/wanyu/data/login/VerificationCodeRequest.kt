package com.ixvatia.wanyu.data.login

/**
 * Checks the SMS code sent to phone.
 */
data class VerificationCodeRequest(
    val phone: String,
    val code: String,
    val areaCode: String? = null
)
