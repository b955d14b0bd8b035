package com.ixvatia.sse.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One step of an online search; stage is null for a step this client does not know.
 */
@Parcelize
data class OnlineSearchDetail(
    val stage: OnlineSearchStage? = null,
    val title: String? = null,
    val content: OnlineSearchContent? = null
) : Parcelable
