package com.ixvatia.wanyu.data.mine

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.data.login.User

/** The profile ("Mine") data: the user, their agents, the agents they follow, liked and favourite entries. */
interface MineRepository {
    suspend fun getUserInfo(userId: String): ApiResult<BaseResponse<User>, ErrorResponse>

    suspend fun getMyAgentList(endTimestampMs: Long): ApiResult<BaseResponse<List<BotItem>>, ErrorResponse>

    suspend fun getFollowAgentList(endTimestampMs: Long): ApiResult<BaseResponse<List<BotItem>>, ErrorResponse>

    /** [action] is "like" or "favorite"; [lastId] the last entry of the previous page. */
    suspend fun getMineData(action: String, lastId: String?): ApiResult<BaseResponse<MineDataResp>, ErrorResponse>

    suspend fun deleteMyAgent(agentId: String): ApiResult<BaseResponse<Any>, ErrorResponse>
}
