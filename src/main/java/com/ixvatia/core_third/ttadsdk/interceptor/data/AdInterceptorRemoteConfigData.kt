package com.ixvatia.core_third.ttadsdk.interceptor.data

import com.google.gson.annotations.SerializedName

/** The remote ad interception setting (key ad_network_intercept), as Gson reads it. */
data class AdInterceptorRemoteConfigData(
    @SerializedName("enable") val enable: Boolean = false,
    @SerializedName("blacklist_paths") val blacklistPaths: List<String>? = null,
    @SerializedName("strategy") val strategy: StrategyConfig? = null
) {
    /** At most [maxCount] ad responses a path within [windowMs]. */
    data class StrategyConfig(
        @SerializedName("max_count") val maxCount: Int = 3,
        @SerializedName("window_ms") val windowMs: Long = 60_000L
    )
}
