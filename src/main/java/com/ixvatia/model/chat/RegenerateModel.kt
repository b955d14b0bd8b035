package com.ixvatia.model.chat

import com.ixvatia.sse.data.SseAbility

/**
 * A model an answer can be generated again with, and the request parameters that select it.
 */
data class RegenerateModel(
    val requestBotParams: RequestBotParams? = null
) {
    data class RequestBotParams(
        val agentId: String? = null,
        val modelId: String? = null,
        val aiAbility: SseAbility? = null,
        val abilities: List<SseAbility>? = null
    )
}
