/*
 * Exposes bot lookup and follow operations to the UI as LiveData streams. Each public method
 * launches a coroutine in viewModelScope that first posts Loading to its own stream and awaits one
 * BotRepository call. It then posts Success with the response body, or Error with the failure.
 * Each operation has its own stream, so a new call on that stream overwrites the previous state.
 * Follow and unfollow successes also carry the agent id, so observers can tell which agent
 * changed.
 */
package com.ixvatia.chat.ui.chat.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.response.NetworkResult
import com.ixvatia.chat.data.bot.FollowStatusData
import com.ixvatia.chat.data.repository.BotRepository
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.wanyu.data.BaseResponse
import kotlinx.coroutines.launch

class BotViewModel(private val botRepository: BotRepository) : ViewModel() {

    /**
     * Private mutable holders back read-only LiveData views, so only this ViewModel can write
     * states.
     */
    private val botResult = MutableLiveData<NetworkResult<BaseResponse<BotItem>>>()
    val botResultLive: LiveData<NetworkResult<BaseResponse<BotItem>>> = botResult

    /**
     * This stream is fed only by queryBotFromQuestion. It keeps bots found from a question apart
     * from fetchBot's results, even though both use queryBotById.
     */
    private val contentBotResult = MutableLiveData<NetworkResult<BaseResponse<BotItem>>>()
    val contentBotResultLive: LiveData<NetworkResult<BaseResponse<BotItem>>> = contentBotResult

    // 关注智能体结果
    private val followResult = MutableLiveData<NetworkResult<BaseResponse<Any>>>()
    val followResultLive: LiveData<NetworkResult<BaseResponse<Any>>> = followResult

    // 取消关注智能体结果
    private val unfollowResult = MutableLiveData<NetworkResult<BaseResponse<Any>>>()
    val unfollowResultLive: LiveData<NetworkResult<BaseResponse<Any>>> = unfollowResult

    // 关注状态结果
    private val followStatusResult =
        MutableLiveData<NetworkResult<BaseResponse<FollowStatusData>>>()
    val followStatusResultLive: LiveData<NetworkResult<BaseResponse<FollowStatusData>>> =
        followStatusResult

    fun fetchBot(botId: String) {
        viewModelScope.launch {
            // Loading is set before the suspending call so observers can show progress.
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed
            // here.
            botResult.value = NetworkResult.Loading
            // The when handles the Success and Failure cases of ApiResult, and either outcome
            // replaces Loading.
            when (val result = botRepository.queryBotById(botId)) {
                is ApiResult.Success -> {
                    botResult.value = NetworkResult.Success(result.body)
                }

                is ApiResult.Failure -> {
                    botResult.value = NetworkResult.Error(result.error)
                }
            }
        }
    }

    /**
     * 问题形如 ##内容## 时，按其中的内容查询智能体
     */
    fun queryBotFromQuestion(question: String,ext:String? = null): Boolean {
        // The anchored pattern requires the whole question to start and end with ##. For example,
        // "##abc##" yields "abc", and "##a##b##" yields "a##b" because the end anchor forces the
        // lazy group to expand. Text containing a line break does not match, since . excludes
        // newlines.
        val reg = Regex("^##(.*?)##$")
        val matcher = reg.find(question)
        if(matcher == null) {
            return false
        } else {
            // Destructuring takes the first capture group, the text between the markers.
            val (content) = matcher.destructured
            viewModelScope.launch {
                contentBotResult.value = NetworkResult.Loading
                when (val result = botRepository.queryBotById(content)) {
                    is ApiResult.Success -> {
                        contentBotResult.value = NetworkResult.Success(result.body)
                    }

                    is ApiResult.Failure -> {
                        contentBotResult.value = NetworkResult.Error(result.error)
                    }
                }
            }
        }
        // True is returned as soon as the pattern matches, before the query finishes. The bot
        // itself arrives later on contentBotResultLive.
        return true

    }

    /**
     * 查询关注状态
     */
    fun fetchFollowStatus(agentId: String) {
        viewModelScope.launch {
            followStatusResult.value = NetworkResult.Loading
            when (val result = botRepository.checkFollowStatus(agentId)) {
                is ApiResult.Success -> {
                    followStatusResult.value = NetworkResult.Success(result.body)
                }

                is ApiResult.Failure -> {
                    followStatusResult.value = NetworkResult.Error(result.error)
                }
            }
        }
    }

    /**
     * 关注智能体
     */
    fun followAgent(agentId: String) {
        viewModelScope.launch {
            followResult.value = NetworkResult.Loading
            when (val result = botRepository.followAgent(agentId)) {
                is ApiResult.Success -> {
                    // extra2 is set on the Success object to record which agentId the response
                    // belongs to. Error results are not tagged.
                    followResult.value = NetworkResult.Success(result.body).apply {
                        this.extra2 = agentId
                    }
                }

                is ApiResult.Failure -> {
                    followResult.value = NetworkResult.Error(result.error)
                }
            }
        }
    }

    /**
     * 取消关注智能体
     */
    fun unfollowAgent(agentId: String) {
        viewModelScope.launch {
            unfollowResult.value = NetworkResult.Loading
            when (val result = botRepository.unfollowAgent(agentId)) {
                is ApiResult.Success -> {
                    // As in followAgent, only the success result is tagged with agentId, so
                    // unfollow observers can match it to the agent.
                    unfollowResult.value = NetworkResult.Success(result.body).apply {
                        this.extra2 = agentId
                    }
                }

                is ApiResult.Failure -> {
                    unfollowResult.value = NetworkResult.Error(result.error)
                }
            }
        }
    }
}
