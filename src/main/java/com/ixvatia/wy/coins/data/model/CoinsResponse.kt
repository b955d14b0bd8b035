/*
 * Gson model of a coin balance reply, mapping the JSON keys rewardType, totalCount,
 * reserverBalance and validBalance onto typed fields.
 */
package com.ixvatia.wy.coins.data.model

import com.google.gson.annotations.SerializedName

data class CoinsResponse(
    @SerializedName("rewardType")
    val rewardType: Int,
    @SerializedName("totalCount")
    val totalCount: Long,
    @SerializedName("reserverBalance")
    val reserverBalance: Long,
    @SerializedName("validBalance")
    val validBalance: Long
) {
    fun isCoins(): Boolean {
        return true
    }
}
