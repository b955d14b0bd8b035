/*
 * Gson-mapped ad record whose JSON keys are fixed by SerializedName; all three fields are
 * non-null.
 */
package com.ixvatia.sse.data

import com.google.gson.annotations.SerializedName

data class AdPayload(
    @SerializedName("adPosition")
    val adPosition: String,
    @SerializedName("adCodeId")
    val adCodeId: String,
    @SerializedName("adType")
    val adType: String,
)
