package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data of a user-made agent: its review [status] ("REVIEW_SUCCESS" once approved) and when it was
 * published (the cursor of the user's agent list).
 */
@Parcelize
data class UGCAgentExtra(
    val status: String? = null,
    val publishTime: Long? = null,
) : Parcelable
