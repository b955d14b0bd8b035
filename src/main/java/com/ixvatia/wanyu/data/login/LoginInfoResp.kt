package com.ixvatia.wanyu.data.login

/**
 * Answer of a login or account bind: the session token and the user.
 */
data class LoginInfoResp(
    var token: String? = null,
    val user: User? = null
)
