/*
 * Backs the recent-session list screen: it shows the locally cached sessions, then replaces or
 * extends them with pages from the network and writes successful pages back to the local store on
 * a background thread. List results reach the UI as SessionListState values in one shared
 * LiveData. Separate LiveData hold the session whose top flag was last flipped and the progress of
 * a share lookup. Conversation settings from the server are copied into the chat config store.
 * Single-session actions such as rename, delete and update are handed straight to the repository.
 */
package com.ixvatia.chat.ui.recent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bot.BotRepository2
import app.bot.CacheTarget
import app.chat.service.ChatConfigStoreLocator
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.chat.data.model.session.SessionShareData
import com.ixvatia.chat.data.model.session.asDbModel
import com.ixvatia.chat.data.repository.SessionChangeType
import com.ixvatia.chat.data.repository.SessionRepositoryImpl
import com.ixvatia.common.R
import com.ixvatia.common.extfun.showErrorToast
import com.ixvatia.common.extfun.showToast
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ConversationConfigRequest
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.model.chat.ShareConversationResult
import com.ixvatia.model.chat.SoundInfoConfig
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.wanyu.data.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.response.NetworkResult
import app.config3.RemoteConfig
import com.ixvatia.common.base.refresh.RefreshMode

class RecentSessionViewModel : ViewModel() {


    /**
     * Refers to SessionRepositoryImpl with no constructor call, so every instance of this
     * ViewModel works against the same repository and the same change stream.
     */
    private val repository = SessionRepositoryImpl
    private val mutableListState = MutableLiveData<SessionListState>()
    /**
     * The same instance as mutableListState, so observers see the states posted by both initData
     * and loadSessions.
     */
    val uiState: MutableLiveData<SessionListState> = mutableListState

    private val mutableShareResult =
        MutableLiveData<NetworkResult<BaseResponse<ShareConversationResult>>>()
    val shareResult: MutableLiveData<NetworkResult<BaseResponse<ShareConversationResult>>> =
        mutableShareResult
    /**
     * Comes directly from the repository rather than being created here.
     */
    val sessionChange = repository.sessionChangeLiveData

    /**
     * Starts as null and is set only by changeTop after the server accepts the change.
     */
    private val mutableCurrentSession = MutableLiveData<RecentSessionData?>(null)

    val topSession: LiveData<RecentSessionData?> = mutableCurrentSession


    //获取本地会话列表
    fun initData() {
        // Reads the store on the IO dispatcher, then posts from the launching coroutine.
        viewModelScope.launch {
            var sessions: List<RecentSessionData>? = null
            withContext(Dispatchers.IO) {
                sessions = repository.getLocalSessions()
            }
            // A null or empty local list posts nothing, so the UI keeps its current state instead
            // of receiving an empty Success.
            if (sessions.isNullOrEmpty()) return@launch
            // The check above means the list is never null here; the fallback exists because a var
            // assigned inside a lambda cannot be smart-cast.
            val list = sessions ?: ArrayList()
            AppLogger.logInfo("loadRecentSessions 本地 size: ${list.size}", "RecentSessionViewModel")
            mutableListState.postValue(SessionListState.Success(list).apply {
                refreshMode = RefreshMode.refresh
            })
        }
    }

    fun refreshSession(conversationId: String) {
        repository.getSessionInfoAndUpdate(conversationId)
    }

    fun shareBot(
        data: BotItem,
        channelName: String,
        result: ((Boolean, SessionShareData?) -> Unit)? = null,
    ) {
        repository.getShareBotInfo(data, channelName, true, result)
    }

    fun shareSession(
        data: RecentSessionData,
        channelName: String,
        result: ((Boolean, SessionShareData?) -> Unit)? = null,
    ) {
        repository.getShareSessionInfo(
            data = data,
            channelName = channelName,
            showLoading = true,
            generateImageMaxNum = RemoteConfig.generateImageMaxNum,
            result = result
        )

    }

    /**
     * manuallyLoad is copied into showLoading on every state this call posts, and refreshMode is
     * copied into each of those states as well.
     */
    fun loadSessions(lastTime: Long? = null, hasTop: Boolean? = null, refreshMode: RefreshMode, needLocalData: Boolean = false,
                     manuallyLoad : Boolean  = true
    ) {
        viewModelScope.launch {
            // Loading is used without a constructor call, so the fields set here are stored on one
            // shared instance that each call overwrites.
            mutableListState.postValue(SessionListState.Loading.apply {
                this.refreshMode = refreshMode
                this.showLoading = manuallyLoad
            })
            val result = repository.getNetSessions(lastTime, null, hasTop)
            val botInfo: Map<String, BotItem>?
            val data: List<RecentSessionData>?
            var success= false
            // Counts as success only when the call succeeds and the body reports success; in every
            // other case data and botInfo stay null and nothing is persisted.
            if (result is ApiResult.Success && result.body.isSuc()) {
                val resp = result.body.data
                botInfo = resp.botInfo
                data = resp.showConversationInfos
                success = true
            } else {
                data = null
                botInfo = null
            }
            AppLogger.logInfo("loadRecentSessions 网络 size: ${data?.size ?: 0}", "RecentSessionViewModel")
            // The result of decorateRecentSessions picks the state. Null posts Error, which
            // carries the Failure's error or null when only the body check failed. A list posts
            // Success.
            val sessions = ChatServiceProxy.decorateRecentSessions(
                data
            )
            mutableListState.postValue(
                if (sessions == null) {
                    SessionListState.Error((result as? ApiResult.Failure)?.error)
                        .apply {
                            this.refreshMode = refreshMode
                            this.showLoading = manuallyLoad
                        }
                } else {
                    SessionListState.Success(sessions).apply {
                        this.refreshMode = refreshMode
                        this.showLoading = manuallyLoad
                    }
                }
            )
            // Persists data only from a confirmed response, so a failed load leaves the local
            // store unchanged.
            if(!success) return@launch
            // Only a refresh clears the store first. A refresh returning 20 sessions deletes
            // everything and then upserts those 20, while a load-more page only upserts its rows.
            saveSessionsAndBots(
                list = sessions,
                botMap = botInfo, deleteAllSession = refreshMode == RefreshMode.refresh
            )
            if(botInfo != null) {

                // Also puts the bots into the in-memory bot cache, alongside the database write
                // started above.
                BotRepository2.getInstance().putBots(botInfo.values.toList() , CacheTarget.MEMORY_ONLY)
            }


        }
    }

    fun updateSession(session: RecentSessionData) {
        repository.updateSession(session = session, type = SessionChangeType.Time)

    }

    fun deleteSession(data: RecentSessionData) {
        repository.deleteSession(data = data, result = { })
    }


    fun renameSession(data: RecentSessionData, sessionName: String) {
        repository.editSession(
            data = data,
            sessionName = sessionName,
            result = { }
        )
    }

    fun changeTop(session: RecentSessionData) {
        viewModelScope.launch {
            // A successful code posts a copy with top inverted, so true becomes false. A null top
            // stays null. A rejected code shows the server message with its code, or the generic
            // network text when the message is empty.
            when (val response = repository.topSession(session)) {
                is ApiResult.Success -> {
                    if (response.body.isCodeSuc()) {
                        mutableCurrentSession.postValue(session.copy(top = session.top?.let { !it }))
                    } else {
                        if (response.body.msg().isNotEmpty()) {
                            showErrorToast(response.body.msg(), response.body.code)
                        } else {
                            showToast(StringUtils.getString(R.string.network_err_msg))
                        }
                    }
                }

                is ApiResult.Failure -> {
                    showToast(StringUtils.getString(R.string.network_err_msg))
                }
            }
        }
    }

    fun loadConversationConfig(conversationId: String) {
        viewModelScope.launch {
            val result = repository.fetchConversationConfig(conversationId)
            // Nothing is stored unless the call succeeds and the body reports success.
            if (result is ApiResult.Success && result.body.isSuc()) {
                val config = result.body.data
                config.backGroundPictureConfig?.let { backGroundPictureConfig ->
                    if (!backGroundPictureConfig.imageUrl.isNullOrEmpty()) {
                        config.visualMediaAssetsConfig?.videoFallbackImageUrl?.let {
                            if (!it.isNullOrEmpty()) {
                                backGroundPictureConfig.imageUrl = it

                            }
                        }
                        ChatConfigStoreLocator.INSTANCE.chatConfigStore?.setBackGroundPictureConfig(
                            backGroundPictureConfig.copy(
                                conversationId = conversationId
                            )
                        )

                    }
                }

                // The roleplay config is stored whenever it is present, tagged with this
                // conversationId.
                config.rolplayModeConfig?.let { roleplayModeConfig ->
                    ChatConfigStoreLocator.INSTANCE.chatConfigStore?.setRoleplayModeConfig(
                        roleplayModeConfig.copy(
                            conversationId = conversationId
                        )
                    )

                }
                val enableSound = config.ttsConfig?.enable
                val voiceId = config.soundInfoConfig?.voiceID
                // The sound config is saved when the TTS flag is present or a voice id exists. For
                // example, enable=false with no voice id is still saved, because false is not
                // null.
                if (enableSound != null || !voiceId.isNullOrEmpty()) {
                    ChatConfigStoreLocator.INSTANCE.chatConfigStore?.setSoundInfoConfig(
                        SoundInfoConfig(
                            enableSound,
                            voiceId,
                            conversationId,
                            config.soundInfoConfig?.supplier
                        )
                    )
                }

            }
        }
    }

    fun fetchShareConversation(shareId: String) {
        viewModelScope.launch {
            // Assigns with value rather than postValue, which works because viewModelScope runs on
            // the main dispatcher.
            mutableShareResult.value = NetworkResult.Loading
            val result = repository.fetchConversationByShareId(shareId)
            // Any Success is passed on with its whole body, and the body's own success flag is not
            // checked here.
            if (result is ApiResult.Success) {
                mutableShareResult.value =
                    NetworkResult.Success((result as ApiResult.Success).body)
            } else if (result is ApiResult.Failure) {
                mutableShareResult.value =
                    NetworkResult.Error((result as ApiResult.Failure).error)
            }
        }
    }

    fun updateConversationConfig(config: ConversationConfigRequest) {
        viewModelScope.launch {
            // Runs without waiting for a result; the outcome is neither reported nor posted.
            repository.updateConversationConfig(config)
        }
    }

    fun saveSessionsAndBots(
        list: List<RecentSessionData>?,
        botMap: Map<String, BotItem>?,
        deleteAllSession: Boolean
    ) {
        // Runs in a new scope that is not tied to viewModelScope, so the write carries on after
        // the ViewModel is cleared. The delete, the session upsert and the bot upsert run in order
        // inside one coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (deleteAllSession) {
                    repository.deleteAllSession()
                }

                if (!list.isNullOrEmpty()) {
                    // Sessions with a null or empty sessionId are dropped before conversion.
                    val entities = list
                        .filter { !it.sessionId.isNullOrEmpty() }
                        .map { it.asDbModel() }
                    repository.upsertSessions(entities)
                }

                if (!botMap.isNullOrEmpty()) {
                    val entities = botMap.values
                        .map { it.asDbModel() }
                    repository.upsertBots(entities)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.logError(e)
            }
        }
    }



    /**
     * Works like updateSession, except that the caller chooses the change type instead of Time.
     */
    fun notifySessionChange(session: RecentSessionData, type: SessionChangeType) {
        repository.updateSession(session = session, type = type)
    }


}
