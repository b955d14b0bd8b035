package com.ixvatia.wanyu.data.report

import com.google.gson.annotations.SerializedName

/** The device ids of a user, reported to the backend (vessels/report). */
data class ReportData(
    @SerializedName("userId") val userId: String?,
    @SerializedName("source") val source: String?,
    @SerializedName("ssid") val ssid: String?,
    @SerializedName("did") val did: String?
)
