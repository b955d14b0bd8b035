/*
 * Keeps the recommended bot list in memory, stores it in MMKV as Gson JSON under CACHE_KEY, and
 * exposes it through a LiveData. getBotList fills the memory copy from storage on first use.
 * fetchBotList replaces the list from the server. Every change goes through setBotList, which
 * posts to the LiveData and rewrites storage.
 */
package com.ixvatia.chat.utils

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ixvatia.chat.data.chat.BotListResp
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.utils.MmkvDefaultStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.api.BotListApi
import app.response.ServiceLocator

object RecommendBotCache {

    //region 智能体列表（联网）
    private var botList: List<BotItem>? = null
    private var liveData: MutableLiveData<List<BotItem>>? = null
    const val CACHE_KEY = "chat_recommend_bot_list_cache"

    /**
     * The LiveData is created on the first call and seeded with the current list. Later calls
     * return the same instance.
     */
    fun getBotLiveData(): MutableLiveData<List<BotItem>> {
        if (liveData == null) {
            liveData = MutableLiveData<List<BotItem>>()
            liveData?.postValue(getBotList())
        }
        return liveData!!
    }

    @Synchronized
    fun getBotList(): List<BotItem> {
        // Storage is read only while the memory list is null. After the first call, even one that
        // fell back to an empty list, storage is not read again.
        if (botList == null) {
            try {
                val cacheStr = MmkvDefaultStore.getInstance().getString(CACHE_KEY)
                cacheStr?.let {
                    val type = RecommendBotTypeToken().type
                    val list = Gson().fromJson<List<BotItem>>(it, type)
                    setBotList(list)
                }
            } catch (e: Throwable) {
                // 读取缓存失败时忽略
            }
        }
        // This is reached when nothing was stored or parsing failed. An empty list differs from
        // null, so setBotList writes an empty JSON array back to storage.
        if (botList == null) {
            setBotList(emptyList<BotItem>())
        }
        return botList!!
    }

    @Synchronized
    private fun setBotList(list: List<BotItem>?) {
        // Lists are compared by equality. A fetched list equal to the current one causes no post
        // and no storage write.
        val changed = list != botList
        botList = list
        if (changed) {
            // postValue lets fetchBotList update observers from its IO-dispatcher coroutine.
            liveData?.postValue(botList ?: emptyList())
            saveToCache(botList)
        }
    }

    private fun saveToCache(list: List<BotItem>?) {
        try {
            val json = Gson().toJson(list)
            MmkvDefaultStore.getInstance().putString(CACHE_KEY, json)
        } catch (e: Throwable) {
            // 写入缓存失败时忽略
        }
    }

    /**
     * 拿到返回的推荐智能体列表，更新到LiveData中
     */
    fun fetchBotList(lifecycleScope: LifecycleCoroutineScope) {
        // A failed request, a non-success response or a null botList leaves the current list
        // unchanged. The coroutine is bound to the lifecycle scope passed in.
        lifecycleScope.launch(Dispatchers.IO) {
            val botListApi = ServiceLocator.get(BotListApi::class.java)
            val result = botListApi.botList()
            when (result) {
                is ApiResult.Success -> {
                    val resp = result.body
                    if (resp.isSuc()) {
                        val resData: BotListResp = resp.data
                        resData.botList?.let {
                            setBotList(it)
                        }
                    }
                }

                else -> {
                    // 请求失败时忽略
                }
            }
        }
    }
    //endregion
}
