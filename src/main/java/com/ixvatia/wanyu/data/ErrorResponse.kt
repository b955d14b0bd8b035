package com.ixvatia.wanyu.data

/**
 * The body of a failed reply, in the same envelope as [BaseResponse] without its data.
 */
data class ErrorResponse(
    val code: Int = -999,
    val msg: String? = null,
    val requestId: String? = null,
)
