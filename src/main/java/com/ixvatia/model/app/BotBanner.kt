package com.ixvatia.model.app

/**
 * @Description: Bot 模块 Banner
 */
data class BotBanner(
    val timeInterval: Long? = null,
    val data: List<BotBannerData>? = null
)
