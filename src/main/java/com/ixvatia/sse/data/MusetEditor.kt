/*
 * Parcelable editor state whose mode defaults to "agent" and whose title defaults to an empty
 * string.
 */
package com.ixvatia.sse.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusetEditor(
    val workspaceId: String? = null,
    val mode: String? = "agent",
    val title: String? = "",
    val mentions: MusetMentions? = null
) : Parcelable
