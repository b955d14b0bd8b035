/*
 * Implements the profile repository as pass-throughs to two APIs, returning their ApiResult
 * unchanged. Only the two agent lists adjust an argument, and botChatApi defaults to an instance
 * created by ServiceLocator when none is given.
 */
package com.ixvatia.wanyu.data.mine

import app.api.BotChatApi
import app.network.api.UserApi
import app.response.ServiceLocator
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.data.login.User

/**
 * [MineRepository] on [UserApi]; the followed agents come from the agent follow list of
 * [BotChatApi]. A timestamp of 0 asks for the first page (left out of the query).
 */
class MineRepositoryImpl(
    private val userApi: UserApi,
    private val botChatApi: BotChatApi = ServiceLocator.create(BotChatApi::class.java)
) : MineRepository {

    override suspend fun getUserInfo(userId: String): ApiResult<BaseResponse<User>, ErrorResponse> =
        userApi.getUserInfo(userId)

    /**
     * takeIf turns 0 or a negative timestamp into null: 0 gives null for the first page, while
     * 5000 is passed on as 5000.
     */
    override suspend fun getMyAgentList(endTimestampMs: Long): ApiResult<BaseResponse<List<BotItem>>, ErrorResponse> =
        userApi.listAgents(endTimestampMs.takeIf { it > 0 })

    /**
     * Same first-page rule as the own-agent list, sent to the other API.
     */
    override suspend fun getFollowAgentList(endTimestampMs: Long): ApiResult<BaseResponse<List<BotItem>>, ErrorResponse> =
        botChatApi.followAgentList(endTimestampMs.takeIf { it > 0 })

    /**
     * lastId goes through as given, null included, with no conversion like the timestamps.
     */
    override suspend fun getMineData(action: String, lastId: String?): ApiResult<BaseResponse<MineDataResp>, ErrorResponse> =
        userApi.getMineData(action, lastId)

    override suspend fun deleteMyAgent(agentId: String): ApiResult<BaseResponse<Any>, ErrorResponse> =
        userApi.deleteAgent(agentId)
}
