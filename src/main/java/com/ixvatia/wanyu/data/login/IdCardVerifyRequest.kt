package com.ixvatia.wanyu.data.login

/**
 * Body of the cyber-identity login: the data the identity app returned for the request bizSeq.
 */
data class IdCardVerifyRequest(
    val idCardAuthData: String,
    val certPwdData: String,
    val bizSeq: String
)
