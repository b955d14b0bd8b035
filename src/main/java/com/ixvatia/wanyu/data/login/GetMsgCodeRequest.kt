package com.ixvatia.wanyu.data.login

/**
 * Asks for an SMS code for phone, for the given scene.
 */
data class GetMsgCodeRequest(
    val phone: String,
    val scene: String?
)
