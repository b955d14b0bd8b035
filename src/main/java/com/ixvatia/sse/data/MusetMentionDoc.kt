/*
 * Parcelable pair of a mentioned document's id and title, both non-null.
 */
package com.ixvatia.sse.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusetMentionDoc(val docId: String, val title: String) : Parcelable
