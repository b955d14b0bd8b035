/*
 * Loads the bot tag list and the paged bot list through a repository and publishes each outcome as
 * LiveData. Each load method first posts Loading on the calling thread, then starts a coroutine in
 * viewModelScope that turns an ApiResult Success or Failure into a NetworkResult Success or Error.
 * loadBotList copies its refresh mode into the result, so observers can tell a refresh from an
 * appended page.
 */
package com.ixvatia.chat.ui.bot

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvatia.chat.data.bot.BotTagDataResp
import com.ixvatia.chat.data.chat.BotListResp
import com.ixvatia.chat.data.repository.BotRepository
import com.ixvatia.chat.data.repository.BotRepositoryImpl
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import kotlinx.coroutines.launch
import app.api.BotChatApi
import app.response.NetworkResult
import app.response.ServiceLocator

class BotViewModel : ViewModel() {
    /**
     * Built on first use, so the API is fetched from ServiceLocator only when a load method first
     * runs.
     */
    private val repository: BotRepository by lazy {
        BotRepositoryImpl(ServiceLocator.get(BotChatApi::class.java))
    }
    val tagListLiveData = MutableLiveData<NetworkResult<BaseResponse<BotTagDataResp>>>()
    val botListLiveData = MutableLiveData<NetworkResult<BaseResponse<BotListResp>>>()

    fun loadBotList(refreshMode: RefreshMode, tagId: Int? = null, pageNo: Int) {
        // LiveData.setValue must run on the main thread, so callers need to invoke this from
        // there.
        botListLiveData.value = NetworkResult.Loading
        viewModelScope.launch {
            val result = repository.botList(tagId, pageNo)
            if (result is ApiResult.Success) {
                // The refresh mode is passed through unchanged, so the observer decides whether
                // body replaces or extends the list.
                botListLiveData.value = NetworkResult.Success(result.body, refreshMode)
            } else if (result is ApiResult.Failure) {
                botListLiveData.value = NetworkResult.Error(result.error, refreshMode)
            }
        }
    }

    fun loadBotTags() {
        tagListLiveData.value = NetworkResult.Loading
        viewModelScope.launch {
            val result = repository.botTagList()
            when (result) {
                is ApiResult.Success -> {
                    tagListLiveData.value = NetworkResult.Success(result.body)
                }

                is ApiResult.Failure -> {
                    tagListLiveData.value = NetworkResult.Error(result.error)
                }
            }
        }
    }
}
