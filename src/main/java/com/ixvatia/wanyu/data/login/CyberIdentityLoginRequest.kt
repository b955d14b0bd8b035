package com.ixvatia.wanyu.data.login

/**
 * Body of the cyber-identity login and bind.
 */
data class CyberIdentityLoginRequest(
    val accessToken: String,
    val client: String,
    val deviceId: String
)
