package com.ixvatia.sse.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The requests a sentence was made with: the question's, and the one its answer was generated
 * from.
 */
@Parcelize
data class SentenceExtraInfo2(
    val chatReqSnapshot: SSEReq? = null,
    val answerChatReqSnapshot: SSEReq? = null
) : Parcelable
