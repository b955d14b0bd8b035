package com.ixvatia.chat.data.chat

/**
 * 搜索资料请求体
 */
data class WeSearchDataRequest(
    val conversationId: String = "",
    val turnId: String = "",
    val sentenceId: String = "",
    val indexList: List<Int>? = null,
    val startIndex: Int? = null,
    var endIndex: Int? = null,

    )
