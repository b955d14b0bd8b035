package com.ixvatia.wanyu.data

/**
 * Remote config "sseConfig": how a broken answer stream is retried.
 */
data class SseConfig(
    val retryDelaysMs: List<Long>? = null,
    val retryEnableOnAndroid: Boolean? = null,
    val retryBlackCodeList: List<Int>? = null
)
