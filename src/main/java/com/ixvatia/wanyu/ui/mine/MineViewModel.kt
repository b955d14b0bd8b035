/*
 * Runs the personal page's repository requests in viewModelScope and publishes each outcome
 * through its own LiveData: ApiResult.Success becomes NetworkResult.Success and ApiResult.Failure
 * becomes NetworkResult.Error. Any other ApiResult leaves that LiveData unchanged. Only
 * loadUserInfo and loadMineData emit Loading before their request. Every call launches a separate
 * coroutine, so overlapping calls on the same LiveData can finish in any order, and the last one
 * to finish sets the final value.
 */
package com.ixvatia.wanyu.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.response.NetworkResult
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.login.User
import com.ixvatia.wanyu.data.mine.MineDataResp
import com.ixvatia.wanyu.data.mine.MineRepository
import com.ixvatia.wanyu.getUserIdOrEmpty
import kotlinx.coroutines.launch

/**
 * 个人主页 ViewModel
 */
class MineViewModel(
    private val repository: MineRepository
) : ViewModel() {

    // 个人主页数据
    private val _mineData = MutableLiveData<NetworkResult<BaseResponse<MineDataResp>>>()
    /**
     * A read-only view for observers. Only this class writes through the private MutableLiveData.
     */
    val mineData: LiveData<NetworkResult<BaseResponse<MineDataResp>>> = _mineData

    // 用户信息
    private val _user = MutableLiveData<NetworkResult<BaseResponse<User>>>()
    val user: LiveData<NetworkResult<BaseResponse<User>>> = _user

    // 我的智能体列表
    private val _myAgents = MutableLiveData<NetworkResult<BaseResponse<List<BotItem>>>>()
    val myAgents: LiveData<NetworkResult<BaseResponse<List<BotItem>>>> = _myAgents

    // 删除智能体结果
    private val _deleteResult = MutableLiveData<NetworkResult<BaseResponse<Any>>>()
    val deleteResult: LiveData<NetworkResult<BaseResponse<Any>>> = _deleteResult

    // 关注的智能体列表
    private val _followAgents = MutableLiveData<NetworkResult<BaseResponse<List<BotItem>>>>()
    val followAgents: LiveData<NetworkResult<BaseResponse<List<BotItem>>>> = _followAgents

    /**
     * 加载关注的智能体列表
     */
    fun loadFollowAgents(endTimestampMs: Long = 0L) {
        // The coroutine is cancelled when the ViewModel is cleared, so results that arrive
        // afterwards are not published.
        viewModelScope.launch {
            // endTimestampMs, which defaults to 0, is passed to the repository unchanged.
            val result = repository.getFollowAgentList(endTimestampMs)
            if (result is ApiResult.Success) {
                // viewModelScope resumes on the main thread, so assigning value here is allowed
                // without postValue.
                _followAgents.value = NetworkResult.Success(result.body)
            } else if (result is ApiResult.Failure) {
                _followAgents.value = NetworkResult.Error(result.error)
            }
        }
    }

    /**
     * 加载我的智能体列表
     */
    fun loadMyAgents(endTimestampMs: Long = 0L) {
        viewModelScope.launch {
            val result = repository.getMyAgentList(endTimestampMs)
            if (result is ApiResult.Success) {
                _myAgents.value = NetworkResult.Success(result.body)
            } else if (result is ApiResult.Failure) {
                _myAgents.value = NetworkResult.Error(result.error)
            }
        }
    }

    /**
     * 加载用户信息
     */
    fun loadUserInfo() {
        // Without a user id the method returns before launching, emits nothing, and observers keep
        // whatever value they had.
        val userId = getUserIdOrEmpty()
        if (userId.isEmpty()) {
            return
        }
        viewModelScope.launch {
            // Loading is set before the request so observers can show progress until Success or
            // Error replaces it.
            _user.value = NetworkResult.Loading
            val result = repository.getUserInfo(userId)
            if (result is ApiResult.Success) {
                _user.value = NetworkResult.Success(result.body)
            } else if (result is ApiResult.Failure) {
                _user.value = NetworkResult.Error(result.error)
            }
        }
    }

    /**
     * 加载个人主页数据
     * @param actionType praise 时查询点赞（like），否则查询收藏（favorite）
     * @param lastId 最后一条数据的ID，可为空
     */
    fun loadMineData(actionType: ActionType, lastId: String? = null) {
        // For example, ActionType.praise sends "like", and every other ActionType sends
        // "favorite".
        val type = if (actionType == ActionType.praise) "like" else "favorite"
        viewModelScope.launch {
            _mineData.value = NetworkResult.Loading
            // A null lastId is passed straight to the repository.
            val result = repository.getMineData(type, lastId)
            if (result is ApiResult.Success) {
                _mineData.value = NetworkResult.Success(result.body)
            } else if (result is ApiResult.Failure) {
                _mineData.value = NetworkResult.Error(result.error)
            }
        }
    }

    /**
     * 删除我的智能体
     */
    fun deleteAgent(agentId: String, position: Int) {
        viewModelScope.launch {
            val result = repository.deleteMyAgent(agentId)
            if (result is ApiResult.Success) {
                // 成功结果附带 agentId 与 position
                _deleteResult.value = NetworkResult.Success(result.body).apply {
                    // Attaches the agentId and list position to the success result so the observer
                    // knows which item the result refers to.
                    extra2 = agentId to position
                }
            } else if (result is ApiResult.Failure) {
                // A failure result carries neither the agentId nor the position.
                _deleteResult.value = NetworkResult.Error(result.error)
            }
        }
    }
}
