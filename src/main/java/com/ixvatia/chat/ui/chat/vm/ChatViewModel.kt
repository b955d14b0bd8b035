/*
 * Holds the state for the chat page: it loads conversation history and per-turn history through
 * the repository and publishes each Loading, Success or Error state to a private MutableLiveData,
 * which it exposes as read-only LiveData. The two history loaders run in viewModelScope and tag
 * each state with the append flag or a ChatHistoryExtParam, so observers can tell paging from a
 * fresh load. Ad loading and the regenerate-model lookup are suspend functions that return pairs
 * directly rather than through LiveData. Turn feedback is sent without waiting for a result, and a
 * capacity-limited deque of Longs is also provided.
 */
package com.ixvatia.chat.ui.chat.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.HomepageApi
import app.response.NetworkResult
import app.response.ServiceLocator
import com.ixvatia.chat.data.chat.FeedTurnReq
import com.ixvatia.chat.data.repository.ChatRepository
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.Page
import com.ixvatia.model.ad.ChatBottomBarAD
import com.ixvatia.model.ad.ModelSelectedAD
import com.ixvatia.model.chat.ChatRegenerate
import com.ixvatia.sse.data.ChatConversationItem
import com.ixvatia.wanyu.data.BaseResponse
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.ArrayDeque

class ChatViewModel(
    chatRepository: ChatRepository
) : ViewModel() {

    val repository: ChatRepository = chatRepository

    var page = Page.main

    /**
     * 会话历史结果
     */
    private val conversationListResult =
        MutableLiveData<NetworkResult<BaseResponse<List<ChatConversationItem>>>>()
    val conversationListLiveData: LiveData<NetworkResult<BaseResponse<List<ChatConversationItem>>>>
        get() = conversationListResult

    /**
     * 会话详情结果
     */
    private val conversationItemResult =
        MutableLiveData<NetworkResult<BaseResponse<ChatConversationItem>>>()
    val conversationItemLiveData: LiveData<NetworkResult<BaseResponse<ChatConversationItem>>>
        get() = conversationItemResult

    /**
     * 重新回答结果
     */
    private val regenerateResult =
        MutableLiveData<NetworkResult<BaseResponse<ChatRegenerate>>>()
    val regenerateLiveData: LiveData<NetworkResult<BaseResponse<ChatRegenerate>>>
        get() = regenerateResult

    companion object {
        /**
         * 机器人选择弹窗记录的存储键
         */
        const val POP_RECORD_KEY = "chat_bot_select_pop_record"
    }

    /**
     * 读取聊天运营活动中的底部栏广告和模型选择广告
     * */
    suspend fun loadChatAds(): Pair<ChatBottomBarAD?, ModelSelectedAD?> {
        // Ads come from the homepage endpoint, reached through the service locator, not from the
        // chat repository.
        val idleResult =
            ServiceLocator.getService(HomepageApi::class.java).fetchHomepage()
        var spBottomBarAd: ChatBottomBarAD? = null
        var spModelSelectedAd: ModelSelectedAD? = null
        // Any call that fails, or whose body does not report success, yields (null, null).
        if (idleResult is ApiResult.Success && idleResult.body.isSuc()) {
            try {
                // The body data is parsed again from its string form; a parse error is caught
                // below, and any ads found before it are still returned.
                val json = org.json.JSONObject(idleResult.body.data.toString())
                val ads = json.optJSONArray("chatActivities")
                if (ads != null) {
                    // When several entries share a type, each later one overwrites the earlier, so
                    // the last match of each type wins.
                    for (i in 0 until ads.length()) {
                        val adInfo = ads.optJSONObject(i) ?: continue
                        val type = adInfo.optString("activityType") ?: continue
                        val id = adInfo.optString("activityId") ?: continue
                        // An entry without a "data" object is skipped even when it is a
                        // BottomBarAD, although that type never reads the object.
                        val adData = adInfo.optJSONObject("data") ?: continue
                        if (type == "BottomBarAD") {
                            val log = "chatAdInfo: $adInfo"
                            if (log.isNotBlank()) Timber.d(log)
                            spBottomBarAd = ChatBottomBarAD(id, type, adInfo)
                        } else if (type == "ModelSelectedAD") {
                            val log = "chatAdInfo: $adInfo"
                            if (log.isNotBlank()) Timber.d(log)
                            // A ModelSelectedAD is built only when data.selected.model is present;
                            // showPop defaults to false when absent.
                            adData.optJSONObject("selected")?.optString("model")?.let {
                                spModelSelectedAd = ModelSelectedAD(
                                    id,
                                    type,
                                    it,
                                    adData.optBoolean("showPop", false),
                                    adInfo
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Pair(spBottomBarAd, spModelSelectedAd)
    }

    fun loadSessionHistory(conversationId: String, startTime: String?, isAppendData: Boolean) {
        viewModelScope.launch {
            // Observers get the Loading state first, carrying isAppendData, so they can tell
            // appending older pages from a fresh load.
            conversationListResult.value = NetworkResult.Loading.apply {
                // 加载状态携带 isAppendData 标记
                data = isAppendData
            }
            val result = repository.sessionChatHistory(conversationId, startTime)
            if (result is ApiResult.Success) {
                conversationListResult.value = NetworkResult.Success(result.body, isAppendData)
            } else if (result is ApiResult.Failure) {
                conversationListResult.value = NetworkResult.Error(result.error)
            }
        }
    }

    fun loadTurnHistory(
        conversationId: String,
        turnId: String? = null,
        direction: Int,
        isIncludeCurTurn: Boolean? = null,
        isAppendData: Boolean
    ) {
        viewModelScope.launch {
            // The same extParam is attached to Loading, Success and Error, so observers can match
            // each result to the turn and direction that were requested.
            val extParam = ChatHistoryExtParam(isAppendData, turnId, direction)
            conversationItemResult.value = NetworkResult.Loading.apply {
                data = extParam
            }
            val result = repository.sessionChatHistoryV2(
                conversationId,
                turnId,
                direction,
                isIncludeCurTurn = isIncludeCurTurn
            )
            if (result is ApiResult.Success) {
                conversationItemResult.value = NetworkResult.Success(result.body, extParam)
            } else if (result is ApiResult.Failure) {
                conversationItemResult.value = NetworkResult.Error(result.error, extParam)
            }
        }
    }

    suspend fun loadRegenerateModels(
        turnId: String,
        answerSentenceId: String
    ): Pair<ChatRegenerate?, String?> {
        val result = repository.chatRegenerateModelList(turnId, answerSentenceId)
        // Returns (data, null) on success, (null, server message) when the body reports failure,
        // and (null, null) when the call itself fails, so callers can show a message only in the
        // second case.
        return if (result is ApiResult.Success) {
            if (result.body.isSuc()) {
                result.body.data to null
            } else {
                null to result.body.msg()
            }
        } else {
            null to null
        }
    }

    fun sendTurnFeedback(
        userId: String,
        botId: String,
        turnId: String,
        reportType: List<Int>,
        reportInfo: String
    ) {
        val req = FeedTurnReq(userId, botId, turnId, reportType, reportInfo)
        // The repository result is neither observed nor returned.
        viewModelScope.launch {
            repository.feedbackTurn(userId, botId, turnId, req)
        }
    }

    /**
     * Keeps at most capacity entries by dropping the oldest on add; for example, with capacity 3,
     * adding 1, 2, 3, 4 leaves 2, 3, 4.
     */
    class BoundedLongDeque(private val capacity: Int) : ArrayDeque<Long>() {
        // 超出容量时先移除最早的元素
        override fun add(element: Long): Boolean {
            if (size >= capacity) removeFirst()
            return super.add(element)
        }
    }
}
