package com.ixvatia.wanyu.data.login

/**
 * Body of the username and password login. The tourist client sends the device id as both.
 */
data class PasswordLoginRequest(
    val username: String,
    val password: String,
    val client: String? = null,
    val areaCode: String? = null,
    val deviceId: String? = null
)
