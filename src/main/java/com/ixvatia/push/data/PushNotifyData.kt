package com.ixvatia.push.data

/**
 *   @desc 推送消息数据总结
 */
data class PushNotifyData(
    val id: String?,//推送标识
    val type: String?,//推送的类型
    val icon: String?,
    val title: String?,
    val content: String?,
    val scheme: String?,//地址
    val timestamp: Long?,//时间戳
    val extras: Map<String, String>? = emptyMap()
)
