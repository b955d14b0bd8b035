/*
 * Gson maps the snake_case JSON keys onto a daily show cap, a minimum interval in milliseconds and
 * a VIP level.
 */
package com.ixvatia.wanyu.vip.data

import com.google.gson.annotations.SerializedName

data class AdRule(
    @SerializedName("max_show_per_day")
    val maxShowPerDay: Int,

    @SerializedName("min_interval_ms")
    val minIntervalMs: Int,

    @SerializedName("vip_level")
    val vipLevel: Int
)
