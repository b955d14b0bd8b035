/*
 * Parcelable badge data: text plus background and text color strings, each nullable.
 */
package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BotRedPoint(
    val text: String?,
    val backgroundColor: String?,
    val textColor: String?,
) : Parcelable
