package com.ixvatia.common.event

import com.ixvatia.model.Page

/**
 * 用于bot添加/移除状态监听的event bus数据类
 *
 * @param from 来源页
 */
data class BotAddedChange(
    val botId: String,
    val addedTool: Boolean,
    val from: Page,
)
