/*
 * Gson model of a reward: its type code, description text and count.
 */
package com.ixvatia.wy.coins.data.model

import com.google.gson.annotations.SerializedName

data class RewardInfo(
    @SerializedName("rewardType")
    val rewardType: Int,
    @SerializedName("rewardDesc")
    val rewardDesc: String,
    @SerializedName("rewardCount")
    val rewardCount: Long
)
