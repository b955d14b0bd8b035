package com.ixvatia.model.topic

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A topic tag (tab of the topic plaza).
 */
@Parcelize
data class TopicTag(
    val id: String? = null,
    val text: String? = null
) : Parcelable
