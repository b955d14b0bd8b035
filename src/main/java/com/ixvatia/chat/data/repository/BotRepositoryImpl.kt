/*
 * Forwards each bot and agent request to BotChatApi, running it on the injected dispatcher and
 * returning the API's ApiResult unchanged, with no mapping, caching or retry. Calls that change
 * state by id wrap that id in a single-entry map used as the request body, while list and lookup
 * calls pass their arguments straight through. The class keeps no state beyond the API and
 * dispatcher, so calls need no particular order.
 */
package com.ixvatia.chat.data.repository

import app.api.BotChatApi
import com.ixvatia.chat.data.bot.BotTagDataResp
import com.ixvatia.chat.data.bot.FollowStatusData
import com.ixvatia.chat.data.chat.BotListResp
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call switches to dispatcher with withContext, so callers may invoke these from any
 * coroutine context. The default comes from Dispatchers.IO; pass another dispatcher, such as a test one,
 * to run calls elsewhere.
 */
class BotRepositoryImpl(
    private val apiService: BotChatApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BotRepository {
    /**
     * The id is sent as a map keyed "botId", and the success or error result is handed back
     * without inspection.
     */
    override suspend fun addBot(botId: String): ApiResult<BaseResponse<Any>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.createBot(mapOf("botId" to botId))
        }
    }

    /**
     * Both arguments are nullable and forwarded as is, so any default for a missing tag or page is
     * decided by the API call.
     */
    override suspend fun botList(
        tag: Int?,
        page: Int?,
    ): ApiResult<BaseResponse<BotListResp>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.botList(tag, page)
        }
    }

    override suspend fun botTagList(): ApiResult<BaseResponse<BotTagDataResp>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.botTagList()
        }
    }

    /**
     * Agent calls use the map key "agentId" rather than "botId", so the two id kinds are not
     * interchangeable in request bodies.
     */
    override suspend fun checkFollowStatus(agentId: String): ApiResult<BaseResponse<FollowStatusData>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.followStatus(mapOf("agentId" to agentId))
        }
    }

    override suspend fun deleteBot(botId: String): ApiResult<BaseResponse<Any>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.deleteBot(mapOf("botId" to botId))
        }
    }

    override suspend fun followAgent(agentId: String): ApiResult<BaseResponse<Any>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.followAgent(mapOf("agentId" to agentId))
        }
    }

    /**
     * endTimestampMs is a millisecond timestamp passed unchanged; null leaves the starting point
     * to the API.
     */
    override suspend fun followAgentList(endTimestampMs: Long?): ApiResult<BaseResponse<List<BotItem>>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.followAgentList(endTimestampMs)
        }
    }

    override suspend fun myBotList(botIndex: Int?): ApiResult<BaseResponse<BotListResp>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.myBotList(botIndex)
        }
    }

    /**
     * Unlike addBot and deleteBot, the id goes to the API as a plain argument rather than inside a
     * map.
     */
    override suspend fun queryBotById(botId: String): ApiResult<BaseResponse<BotItem>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.queryBot(botId)
        }
    }

    /**
     * Pairs with followAgent: it sends the same "agentId" body, but to deleteAgentFollow.
     */
    override suspend fun unfollowAgent(agentId: String): ApiResult<BaseResponse<Any>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.deleteAgentFollow(mapOf("agentId" to agentId))
        }
    }
}
