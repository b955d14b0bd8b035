/*
 * Speech engine token read from JSON key speechEngineToken, or null.
 */
package com.ixvatia.wanyu.data

import com.google.gson.annotations.SerializedName

data class AppConfigResp(
    @SerializedName("speechEngineToken")
    val speechEngineToken: String? = null
)
