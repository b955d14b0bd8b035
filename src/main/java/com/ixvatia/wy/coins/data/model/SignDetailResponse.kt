/*
 * Holds one entry of a sign task detail response as parsed by Gson, with flags, a date and two
 * reward lists, every field nullable.
 */
package com.ixvatia.wy.coins.data.model

import com.google.gson.annotations.SerializedName

data class SignDetailResponse(
    @SerializedName("date") val date: String?,
    @SerializedName("signed") val signed: Boolean?,
    @SerializedName("vipReceived") val vipReceived: Boolean?,
    @SerializedName("today") val today: Boolean?,
    @SerializedName("rewardInfoList") val rewardInfoList: List<RewardInfo>?,
    @SerializedName("vipRewardInfoList") val vipRewardInfoList: List<RewardInfo>?
)
