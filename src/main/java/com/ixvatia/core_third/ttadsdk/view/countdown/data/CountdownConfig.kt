package com.ixvatia.core_third.ttadsdk.view.countdown.data

import com.google.gson.annotations.SerializedName

/** The remote interstitial auto-close setting (key interstitial_auto_close). */
data class CountdownConfig(
    @SerializedName("enable") val enable: Boolean = false,
    @SerializedName("countdown_time") val countdownTime: Int = 0
)
