package com.ixvatia.sse.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One question or answer of a [Turn]. direction tells which (ChatType value); state is the
 * answer's generation state (SentenceState); feedback 0 none, 1 like, 2 dislike; isFavorited 1
 * when favorited.
 */
@Parcelize
data class Sentence(
    val sentenceId: String = "",
    val contents: String? = null,
    val direction: Int? = null,
    val state: Int? = null,
    val feedback: Int = 0,
    val sentTime: String? = null,
    val timestamp: String? = null,
    val isFavorited: Int = 0,
    val mediaInfos: List<MediaInfo>? = null,
    val termHighLight: MutableList<TermHighLightItem>? = null,
    val markingHighLight: MutableList<TermHighLightItem>? = null,
    val extraInfo: SentenceExtraInfo? = null,
    val extraInfo2: SentenceExtraInfo2? = null
) : Parcelable
