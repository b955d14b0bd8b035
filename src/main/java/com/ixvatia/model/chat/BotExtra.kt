/*
 * Parcelable holder of optional bot display settings, each field defaulting to null.
 */
package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BotExtra(
    val showBubble: Boolean? = null,
    val redPoint: BotRedPoint? = null,
    val queryTextColor: String? = null,
    val queryBgColor: String? = null,
) : Parcelable
