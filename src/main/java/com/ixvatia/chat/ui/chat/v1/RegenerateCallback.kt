/*
 * Callback that receives a RegenerateModel, copies its requestBotParams into the shared SSEReq,
 * and then sends the original query again through the fragment with the chat_regenerate source and
 * the retry refer.
 */
package com.ixvatia.chat.ui.chat.v1

import com.ixvatia.chat.data.chat.ChatQuestionRefer
import com.ixvatia.model.chat.ChatQuerySource
import com.ixvatia.model.chat.RegenerateModel
import com.ixvatia.sse.data.SSEReq

internal class RegenerateCallback(private val sseReq: SSEReq, private val fragment: ChatFragment, private val query: String, private val qRefer: ChatQuestionRefer.Retry) : (RegenerateModel) -> Unit {
    override fun invoke(regenerateModel: RegenerateModel) {
        // sseReq is changed in place; the agent id goes into botId, and a null requestBotParams
        // sets all four fields to null.
        sseReq.botId = regenerateModel.requestBotParams?.agentId
        sseReq.modelId = regenerateModel.requestBotParams?.modelId
        sseReq.aiAbility = regenerateModel.requestBotParams?.aiAbility
        sseReq.abilities = regenerateModel.requestBotParams?.abilities
        fragment.sendChatQuery(query, qRefer, sseReq, ChatQuerySource.chat_regenerate)
    }
}
