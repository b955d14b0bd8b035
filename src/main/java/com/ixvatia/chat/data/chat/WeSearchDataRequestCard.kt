package com.ixvatia.chat.data.chat

/**
 * 卡片数据请求（带分页）
 */
data class WeSearchDataRequestCard(
    val cardId: String,
    val pageSize: Int, // 页大小
    val pageNm: Int  // 页码

)
