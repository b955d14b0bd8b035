package com.ixvatia.wanyu.vip

/**
 * Debug mock of card access levels: the share of cards marked VIP and SVIP.
 */
object VipMockHelper {
    data class LevelConfig(
        val vipRate: Float = 0f,
        val svipRate: Float = 0f,
    )
}
