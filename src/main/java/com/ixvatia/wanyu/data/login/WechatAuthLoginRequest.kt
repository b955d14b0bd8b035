package com.ixvatia.wanyu.data.login

/**
 * Body of the WeChat login and bind: the code WeChat returned.
 */
data class WechatAuthLoginRequest(
    val code: String
)
