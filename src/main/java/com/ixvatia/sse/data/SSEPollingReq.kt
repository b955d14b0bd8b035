package com.ixvatia.sse.data

import com.google.gson.annotations.SerializedName

/**
 * Body of the request that resumes an answer's stream. As in [SSEReq], botId goes out as
 * "agentId".
 */
data class SSEPollingReq(
    @SerializedName("agentId")
    var botId: String? = null,
    val conversationId: String? = null,
    val turnId: String? = null,
    val answerSentenceId: String? = null
)
