/*
 * Holds one shared repository for chat sessions, backed by a remote SessionApi and by per-user
 * DAOs from DatabaseProvider. The suspend methods move network calls onto the IO dispatcher and
 * return each ApiResult unchanged. The callback variants launch on the main dispatcher, can show a
 * loading dialog, turn the result into a Boolean for the caller and show toasts on some failures.
 * Successful deletes and renames, and single-session refreshes, go through updateSession. It posts
 * the change to observers on the main thread and starts a separate background coroutine for the
 * database write. Observers can therefore see a change before it is stored.
 */
package com.ixvatia.chat.data.repository

import app.api.SessionApi
import app.config3.LoginSession
import app.dao.BotDao
import app.dao.SessionDao
import app.database.DatabaseProvider
import app.response.ServiceLocator
import app.session.db.BotEntity
import app.session.db.SessionEntity
import app.ui.loading.LoadingDialogManager
import com.blankj.utilcode.util.StringUtils
import com.kunminx.architecture.domain.message.MutableResult
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.chat.data.model.session.EditSessionResp
import com.ixvatia.chat.data.model.session.SessionShareData
import com.ixvatia.chat.data.model.session.ShareBotResp
import com.ixvatia.chat.data.model.session.ShareSessionResp
import com.ixvatia.chat.data.model.session.asDbModel
import com.ixvatia.chat.data.model.session.asExternalModel
import com.ixvatia.common.R
import com.ixvatia.common.extfun.showErrorToast
import com.ixvatia.common.extfun.showToast
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ConversationConfigRequest
import com.ixvatia.model.chat.ConversationConfigResp
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.model.chat.RecentSessionListResp
import com.ixvatia.model.chat.ShareConversationResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger

object SessionRepositoryImpl : SessionRepository {

    /**
     * Resolved on first use, so ServiceLocator must be able to supply SessionApi before any
     * network method runs.
     */
    private val apiService by lazy {
        ServiceLocator.get(SessionApi::class.java)
    }
    private const val TAG = "SessionRepositoryImpl"
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val dispatcherMain: CoroutineDispatcher = Dispatchers.Main

    /**
     * Observers receive each change as a session paired with its change type, and null values are
     * rejected.
     */
    private val _sessionChangeLiveData =
        MutableResult.Builder<Pair<RecentSessionData, SessionChangeType>>().setAllowNullValue(false).create()
    /**
     * Read-only view for observers; only updateSession assigns a value.
     */
    val sessionChangeLiveData: MutableResult<Pair<RecentSessionData, SessionChangeType>>
        get() = _sessionChangeLiveData

    /**
     * A getter with no backing field, so each access asks DatabaseProvider for the DAO of
     * whichever user id LoginSession reports at that moment.
     */
    private val botDao: BotDao
        get() = DatabaseProvider.getChatDao(BaseApp.getApp(), LoginSession.getUserId())

    /**
     * Same per-access lookup as botDao, but for the session table.
     */
    private val sessionData: SessionDao
        get() = DatabaseProvider.getHistoryDao(BaseApp.getApp(), LoginSession.getUserId())

    /**
     * 删除db session
     */
    private fun deleteDbSessions(items: RecentSessionData) {
        // Each call starts a new IO scope that nothing cancels, so the delete continues after the
        // caller is gone. Exceptions are logged rather than rethrown.
        CoroutineScope(dispatcher).launch {
            try {
                val mutableListOf = mutableListOf<String>()
                // A null sessionId ends the coroutine without touching the database.
                mutableListOf.add(items.sessionId ?: return@launch)
                deleteSessionDb(mutableListOf)
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.e(e, TAG)
            }
        }
    }

    /**
     * 更新db session
     */
    private fun updateDbSessions(items: List<RecentSessionData>, type: SessionChangeType) {
        CoroutineScope(dispatcher).launch {
            try {
                if (items.isEmpty()) return@launch
                // Both mappings skip items with a null or empty sessionId. For example, three
                // items where one has an empty id and one of the others lacks botInfo give two
                // session entities and one bot entity.
                val sessionEntity = items.mapNotNull { v ->
                    if (v.sessionId.isNullOrEmpty()) return@mapNotNull null
                    v.asDbModel()
                }
                val botItem = items.mapNotNull { v ->
                    if (v.sessionId.isNullOrEmpty()) return@mapNotNull null
                    v.botInfo?.asDbModel()
                }
                // 仅仅更新时间的话，不做头像等其他更新
                if (type == SessionChangeType.Time) {
                    sessionEntity.forEach {
                        sessionData.updateTime(it.id, it.time)
                    }
                } else {
                    // Every other change type upserts the session rows and then the bot rows.
                    upsertSessions(sessionEntity)
                    upsertBots(botItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.e(e, TAG)
            }
        }
    }

    /**
     * Not a suspend function, so the DAO query runs on the caller's thread.
     */
    override fun getLocalOneOffSessionEntities(): List<SessionEntity> {
        return sessionData.getAllSessions()
    }

    override fun getLocalSessionsFlow(): Flow<List<SessionEntity>> {
        return sessionData.observeAllSessions()
    }

    /**
     * 非网络请求，直接返回数据库里的历史记录
     */
    override suspend fun getLocalSessions(): List<RecentSessionData> {
        // Reads the stored summaries and converts each one to the model used by the UI.
        return with(sessionData) {
            getAllSessionSummaries().map { v ->
                v.asExternalModel()
            }
        }
    }

    override suspend fun insertSessions(list: List<SessionEntity>) {
        return with(sessionData) {
            insertSessions(list)
        }
    }

    /**
     * 单独获取某个 session info，并且在db和缓存中进行更新到最新
     */
    fun getSessionInfoAndUpdate(conversationId: String) {
        // Network errors and unsuccessful bodies are ignored without notice; only a successful
        // body is passed on as a Default change.
        CoroutineScope(dispatcherMain).launch {
            // 获取最新的 session，更新到缓存和 db 中去
            val resp = getNetSession(conversationId)
            if (resp is ApiResult.Success && resp.body.isSuc()) {
                updateSession(resp.body.data)
            }
        }
    }

    /**
     * 通知 session 变更，并同步到 db
     */
    fun updateSession(
        session: RecentSessionData,
        type: SessionChangeType = SessionChangeType.Default
    ) {
        // The assignment is launched on the main dispatcher, so it runs later on the main thread.
        // The database coroutines below are started regardless, and nothing orders them against
        // it.
        MainScope().launch {
            _sessionChangeLiveData.value = Pair(session, type)
        }
        // A Delete removes the row. Any other type is wrapped in a one-element list and sent to
        // updateDbSessions.
        when (type) {
            //对于删除时
            SessionChangeType.Delete -> {
                deleteDbSessions(session)
            }

            else -> {
                updateDbSessions(mutableListOf(session), type)
            }
        }
    }

    /**
     * 清掉 db 中的全部 session
     */
    override suspend fun deleteAllSession() {
        return with(sessionData) {
            deleteAllSessions()
        }
    }

    /**
     * 删除多个 session
     */
    override suspend fun deleteSessionDb(ids: List<String>) {
        // Used by deleteDbSessions with a single id; an empty list is passed straight to the DAO.
        return with(sessionData) {
            deleteSessionsByIds(ids)
        }
    }

    override suspend fun upsertSessions(list: List<SessionEntity>) {
        sessionData.upsertSessions(list)
    }

    override suspend fun upsertBots(list: List<BotEntity>) {
        return with(botDao) {
            upsertBots(list)
        }
    }

    /**
     * 置顶或取消置顶
     */
    override suspend fun topSession(session: RecentSessionData): ApiResult<BaseResponse<Any>, ErrorResponse> {
        // Toggles the server state: a top value of true sends an unpin, while false or null sends
        // a pin. The call runs in the caller's context, and neither the database nor observers are
        // updated here.
        val resp = if (session.top == true) apiService.unpinConversation(
            ConversationConfigRequest(session.sessionId, null)
        ) else apiService.pinConversation(
            ConversationConfigRequest(session.sessionId, null)
        )
        return resp
    }

    /**
     * 删除session
     */
    override suspend fun deleteSession(
        conversationId: String,
        botId: String?
    ): ApiResult<BaseResponse<Any>, ErrorResponse> {
        // Only sends the server request; the local row is removed by the callback variant through
        // updateSession.
        return withContext(dispatcher) {
            apiService.deleteSession(conversationId, botId)
        }
    }

    /**
     * 获取session的分享信息
     */
    override suspend fun getShareSessionInfo(
        conversationId: String,
        channelName: String?,
        generateImageMaxNum: Int?
    ): ApiResult<BaseResponse<SessionShareData>, ErrorResponse> {
        // The request body holds just the conversation id and the image count limit.
        return withContext(dispatcher) {
            apiService.shareSession(
                ShareSessionResp(
                    conversationId, generateImageMaxNum
                )
            )
        }
    }

    /**
     * 获取bot的分享信息
     */
    override suspend fun getShareBotInfo(
        botId: String,
        channelName: String?
    ): ApiResult<BaseResponse<SessionShareData>, ErrorResponse> {
        return withContext(dispatcher) {
            // The request body holds only the bot id.
            apiService.shareBot(
                ShareBotResp(
                    botId
                )
            )
        }
    }

    /**
     * 编辑
     */
    override suspend fun editSession(
        conversationId: String, sessionName: String,
        botId: String?
    ): ApiResult<BaseResponse<RecentSessionData>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.renameSession(EditSessionResp(conversationId, sessionName, botId))
        }
    }

    /**
     * 获取session的分享信息并回调
     */
    fun getShareSessionInfo(
        data: RecentSessionData,
        channelName: String,
        showLoading: Boolean = true,
        generateImageMaxNum: Int,
        result: ((Boolean, SessionShareData?) -> Unit)? = null
    ) {
        // With a null sessionId the method returns at once: no dialog is shown and the callback is
        // not invoked.
        val sessionId = data.sessionId ?: return
        CoroutineScope(dispatcherMain).launch {
            if (showLoading) LoadingDialogManager.show()
            // There are three outcomes. A Success with isSuc gives (true, data). A Success without
            // isSuc gives (false, null) plus a toast with the server message and code. Any other
            // result gives (false, null) plus the generic network error toast.
            when (val resp = getShareSessionInfo(sessionId, channelName, generateImageMaxNum)) {
                is ApiResult.Success -> {
                    if (resp.body.isSuc()) {
                        result?.invoke(true, resp.body.data)
                    } else {
                        result?.invoke(false, null)
                        showErrorToast(resp.body.msg(), resp.body.code)
                    }
                }

                else -> {
                    result?.invoke(false, null)
                    showToast(StringUtils.getString(R.string.network_err_msg))
                }
            }
            // Runs after the callback has been invoked, so the dialog stays visible while the
            // callback runs.
            if (showLoading) LoadingDialogManager.dismiss()
        }
    }

    /**
     * 获取bot的分享信息并回调
     */
    fun getShareBotInfo(
        data: BotItem,
        channelName: String,
        showLoading: Boolean = true,
        result: ((Boolean, SessionShareData?) -> Unit)? = null
    ) {
        // A null bot id returns without a dialog or a callback.
        val id = data.id ?: return
        CoroutineScope(dispatcherMain).launch {
            if (showLoading) LoadingDialogManager.show()
            // Handles outcomes exactly as the session share variant does.
            when (val resp = getShareBotInfo(id, channelName)) {
                is ApiResult.Success -> {
                    if (resp.body.isSuc()) {
                        result?.invoke(true, resp.body.data)
                    } else {
                        result?.invoke(false, null)
                        showErrorToast(resp.body.msg(), resp.body.code)
                    }
                }

                else -> {
                    result?.invoke(false, null)
                    showToast(StringUtils.getString(R.string.network_err_msg))
                }
            }
            if (showLoading) LoadingDialogManager.dismiss()
        }
    }

    /**
     * 通过Session ID查找会话，
     */
    override suspend fun getNetSession(conversationId: String):
            ApiResult<BaseResponse<RecentSessionData>, ErrorResponse> {
        return withContext(dispatcher) {
            // Fetches one session by id; getSessionInfoAndUpdate relies on this for refreshes.
            apiService.fetchConversationName(conversationId)
        }
    }

    /**
     * 通过分页机制获取历史记录列表
     */
    override suspend fun getNetSessions(
        lastTime: Long?,
        botId: String?,
        hasTop: Boolean?
    ): ApiResult<BaseResponse<RecentSessionListResp>, ErrorResponse> {
        return withContext(dispatcher) {
            // A null botId is sent as the string "0". lastTime and hasTop are passed through
            // unchanged.
            apiService.listConversationNames(lastTime, botId ?: "0", hasTop)
        }
    }

    /**
     * 通过ShareId查找会话
     */
    override suspend fun fetchConversationByShareId(shareId: String): ApiResult<BaseResponse<ShareConversationResult>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.fetchConversationByShareId(shareId)
        }
    }

    override suspend fun fetchConversationConfig(conversationId: String): ApiResult<BaseResponse<ConversationConfigResp>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.fetchConversationConfig(conversationId)
        }
    }

    override suspend fun updateConversationConfig(config: ConversationConfigRequest): ApiResult<BaseResponse<Any>, ErrorResponse> {
        return withContext(dispatcher) {
            apiService.updateConversationConfig(config)
        }
    }

    /**
     * 删除session
     */
    fun deleteSession(
        data: RecentSessionData,
        showLoading: Boolean = true,
        result: ((Boolean) -> Unit)? = null
    ) {
        // A null sessionId returns without a dialog or a callback.
        val sessionId = data.sessionId ?: return
        CoroutineScope(dispatcherMain).launch {
            if (showLoading) LoadingDialogManager.show()
            val resp = deleteSession(sessionId, data.botId)
            // The dialog is dismissed before the result is examined, unlike the share and edit
            // variants. No toast is shown on failure.
            if (showLoading) LoadingDialogManager.dismiss()
            when (resp) {
                is ApiResult.Success -> {
                    // Success here is judged with isCodeSuc rather than isSuc. Only then are
                    // observers told of the Delete and the row removed, and that happens before
                    // the callback gets true.
                    if (resp.body.isCodeSuc()) {
                        updateSession(data, SessionChangeType.Delete)
                        result?.invoke(true)
                    } else result?.invoke(false)
                }

                else -> {
                    result?.invoke(false)
                }
            }
        }
    }

    /**
     * 编辑
     */
    fun editSession(
        data: RecentSessionData, sessionName: String,
        showLoading: Boolean = true,
        result: ((Boolean) -> Unit)? = null
    ) {
        val sessionId = data.sessionId ?: return
        CoroutineScope(dispatcherMain).launch {
            if (showLoading) LoadingDialogManager.show()
            // Passes the original botId along with the new name.
            when (val resp = editSession(sessionId, sessionName, data.botId)) {
                is ApiResult.Success -> {
                    if (resp.body.isCodeSuc()) {
                        // copy() makes a new instance and only its title is changed, so the
                        // caller's object keeps the old title. The Edit type leads to an upsert of
                        // both the session and the bot rows.
                        updateSession(data.copy().apply { sessionTitle = sessionName },
                            SessionChangeType.Edit)
                        result?.invoke(true)
                    } else result?.invoke(false)
                }

                else -> {
                    // Network failures report false without a toast.
                    result?.invoke(false)
                }
            }
            // Runs after the callback in both the success and the failure branches.
            if (showLoading) LoadingDialogManager.dismiss()
        }
    }
}
