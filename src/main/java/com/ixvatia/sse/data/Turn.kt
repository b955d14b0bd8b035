package com.ixvatia.sse.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One question and its answers in chat history.
 */
@Parcelize
data class Turn(
    val turnId: String = "",
    val querySentence: Sentence? = null,
    val answerSentence: List<Sentence> = emptyList()
) : Parcelable {

    /**
     * The question first, then the answers.
     */
    fun getSentenceList(): List<Sentence> = listOfNotNull(querySentence) + answerSentence
}
