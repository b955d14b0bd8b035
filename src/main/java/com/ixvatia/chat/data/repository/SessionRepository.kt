/*
 * Contract for reading and changing chat sessions, both from the network and from a local
 * database. Network methods suspend and return ApiResult, which holds either a BaseResponse
 * payload or an ErrorResponse. Database methods take or return SessionEntity and BotEntity lists
 * directly. Local reads come in three forms: a suspend RecentSessionData list, a blocking one-off
 * SessionEntity list, and a Flow that can be observed.
 */
package com.ixvatia.chat.data.repository

import com.ixvatia.chat.data.model.session.SessionShareData
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.ConversationConfigRequest
import com.ixvatia.model.chat.ConversationConfigResp
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.model.chat.RecentSessionListResp
import com.ixvatia.model.chat.ShareConversationResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

import app.session.db.BotEntity
import app.session.db.SessionEntity

import kotlinx.coroutines.flow.Flow

interface SessionRepository {

    /**
     * Fetches one session by its conversation id and returns it in the same RecentSessionData form
     * as the local list.
     */
    suspend fun getNetSession(
        conversationId: String
    ): ApiResult<BaseResponse<RecentSessionData>, ErrorResponse>

    /**
     * Unlike the network calls, this returns a plain list with no ApiResult wrapper, so no error
     * case is reported.
     */
    suspend fun getLocalSessions(): List<RecentSessionData>

    /**
     * All three filters default to null. Kotlin overrides cannot declare their own defaults, so
     * these defaults apply to every implementation when called through this interface.
     */
    suspend fun getNetSessions(
        lastTime: Long? = null,
        botId: String? = null,
        hasTop: Boolean? = null
    ): ApiResult<BaseResponse<RecentSessionListResp>, ErrorResponse>

    /**
     * 获取Bot分享数据
     */
    suspend fun getShareBotInfo(
        botId: String,
        channelName: String? = null,
    ): ApiResult<BaseResponse<SessionShareData>, ErrorResponse>

    /**
     * 获取会话分享数据
     */
    suspend fun getShareSessionInfo(
        conversationId: String,
        channelName: String? = null,
        generateImageMaxNum: Int? = null
    ): ApiResult<BaseResponse<SessionShareData>, ErrorResponse>
    
    /**
     * 根据shareId获取分享对话信息
     * @param shareId 分享ID
     * @return ShareConversationResult 分享对话结果
     */
    suspend fun fetchConversationByShareId(shareId: String): ApiResult<BaseResponse<ShareConversationResult>, ErrorResponse>
    
    /**
     * 获取对话配置
     * @param conversationId 对话ID
     */
    suspend fun fetchConversationConfig(conversationId: String): ApiResult<BaseResponse<ConversationConfigResp>, ErrorResponse>
    
    /**
     * 更新对话配置。
     */
    suspend fun updateConversationConfig(config: ConversationConfigRequest): ApiResult<BaseResponse<Any>, ErrorResponse>

    /**
     * 删除指定会话。
     */
    suspend fun deleteSession(conversationId: String, botId: String?): ApiResult<BaseResponse<Any>, ErrorResponse>

    /**
     * 获取本地一次性（one-off）会话。
     */
    fun getLocalOneOffSessionEntities(): List<SessionEntity>

    /**
     * 置顶会话。
     */
    suspend fun topSession(session: RecentSessionData): ApiResult<BaseResponse<Any>, ErrorResponse>

    /**
     * 编辑会话名称。
     */
    suspend fun editSession(
        conversationId: String,
        sessionName: String,
        botId: String? = null
    ): ApiResult<BaseResponse<RecentSessionData>, ErrorResponse>

    // --- Database write ---
    suspend fun upsertSessions(list: List<SessionEntity>)
    /**
     * Deletes rows by a list of ids from the local database only. The network deletion is
     * deleteSession.
     */
    suspend fun deleteSessionDb(ids: List<String>)
    suspend fun deleteAllSession()

    /**
     * Emits SessionEntity rows rather than RecentSessionData, so callers that need the UI model
     * must map the rows themselves.
     */
    fun getLocalSessionsFlow(): Flow<List<SessionEntity>>

    // --- Bot ---
    suspend fun upsertBots(list: List<BotEntity>)

    /**
     * Kept separate from upsertSessions so callers can choose either insert or upsert behaviour
     * for the same entity type.
     */
    suspend fun insertSessions(list: List<SessionEntity>)
}
