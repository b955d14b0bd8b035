/*
 * Declares suspend calls for bot and agent operations: listing, adding, deleting, tags, lookup by
 * id and following. Each returns an ApiResult whose success side wraps a BaseResponse payload and
 * whose failure side is an ErrorResponse, so callers handle both outcomes inside a coroutine.
 */
package com.ixvatia.chat.data.repository

import com.ixvatia.chat.data.bot.BotTagDataResp
import com.ixvatia.chat.data.bot.FollowStatusData
import com.ixvatia.chat.data.chat.BotListResp
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

interface BotRepository {

    /**
     * Both filters default to null, so botList() can be called with neither tag nor page.
     */
    suspend fun botList(tag: Int? = null, page: Int? = null): ApiResult<BaseResponse<BotListResp>, ErrorResponse>

    /**
     * botIndex is nullable but has no default, so callers must pass it, even as null.
     */
    suspend fun myBotList(botIndex: Int?): ApiResult<BaseResponse<BotListResp>, ErrorResponse>

    suspend fun addBot(botId: String): ApiResult<BaseResponse<Any>, ErrorResponse>
    
    suspend fun deleteBot(botId: String): ApiResult<BaseResponse<Any>, ErrorResponse>
    
    suspend fun botTagList(): ApiResult<BaseResponse<BotTagDataResp>, ErrorResponse>

    suspend fun queryBotById(botId: String): ApiResult<BaseResponse<BotItem>, ErrorResponse>

    suspend fun followAgent(agentId: String): ApiResult<BaseResponse<Any>, ErrorResponse>

    suspend fun unfollowAgent(agentId: String): ApiResult<BaseResponse<Any>, ErrorResponse>

    suspend fun followAgentList(endTimestampMs: Long?): ApiResult<BaseResponse<List<BotItem>>, ErrorResponse>

    suspend fun checkFollowStatus(agentId: String): ApiResult<BaseResponse<FollowStatusData>, ErrorResponse>
}
