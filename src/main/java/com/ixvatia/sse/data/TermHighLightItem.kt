package com.ixvatia.sse.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One highlighted term of an answer: code points match_from..match_to (inclusive) hold value.
 * type is set on the client before the item is used; mergeLevel orders overlapping items.
 */
@Parcelize
data class TermHighLightItem(
    val scene: String? = null,
    val id: String? = null,
    val value: String? = null,
    val match_from: Int = 0,
    val match_to: Int = 0,
    var type: HighLightType = HighLightType.baike,
    val mergeLevel: Int = 0
) : Parcelable
