package com.ixvatia.wanyu.data

data class BaseResponse<T>(
    val code: Int = -999,
    val msg: String = "",
    val requestId: String? = "",
    val data: T
){
    /**
     * This needs both code 0 and a non-null payload. isCodeSuc ignores data for payload-less
     * calls.
     */
    fun isSuc() = data != null && code == 0

    fun isCodeSuc() = code == 0

    // msg may still be null when the object is filled by reflection
    fun msg(): String = msg ?: ""
}
