package com.ixvatia.core_third.ttadsdk.feed.data

/**
 * Built by AdInterceptor; adPosition and adType arrive as empty string and "Video" when absent.
 */
data class CardAdResponse(
    val showType: String,
    val adPosition: String? = null,
    var adCodeId: String? = null,      // 广告位ID（AD slot id）
    val adType: String? = null        // 类型（如 Video）
)
