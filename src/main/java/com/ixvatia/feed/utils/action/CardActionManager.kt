/*
 * Collects per-card exposure, stay-time and action events in a bounded in-memory cache and hands
 * out recent actions on request. Cache sizes are read from RemoteConfig once, when the object is
 * first used. The action-count limit is reread on each getActions and persistActions call. Each
 * exposure is also recorded in FeedShowCache, whose queue getShowQueue returns. restoreActions and
 * persistActions move the action list between the cache and MMKV as Gson JSON on an IO coroutine,
 * and load or save FeedShowCache on the calling thread.
 */
package com.ixvatia.feed.utils.action

import app.config3.RemoteConfig
import app.util2.logErrorMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.ixvatia.feed.utils.action.data.CardActionData
import com.ixvatia.feed.utils.action.data.CardRealAction
import com.ixvatia.feed.utils.action.data.FixedSizeLinkedHashMap
import com.ixvatia.utils.MmkvDefaultStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

object CardActionManager {
    private const val STORAGE_KEY = "realtime_feed_action"
    private const val DEFAULT_EXPOSURE_MAX_NUMBER = 1000
    private const val DEFAULT_ACTION_LABEL_MAX_NUMBER = 10
    private const val DEFAULT_ACTION_MAX_NUMBER = 50
    /**
     * Sized from the limits read at first access; a later RemoteConfig change does not resize it.
     */
    private val actionCache : FixedSizeLinkedHashMap = FixedSizeLinkedHashMap(loadExposureMaxNumber(), loadActionLabelMaxNumber())
    private val gson = Gson()

    /**
     * Every exposure goes both to the action cache and to the show queue kept by FeedShowCache.
     */
    fun statsExposure(id: String, exposureTime: Long = System.currentTimeMillis()) {
        actionCache.add(CardActionData(id, exposureTime))

        FeedShowCache.addItem(id)
    }

    fun statsDuration(id: String, durationTime: Long) {
        actionCache.appStayTime(id, durationTime)
    }

    fun statsAction(id: String, cardRealAction: CardRealAction) {
        actionCache.appendAction(id, cardRealAction)
    }

    fun clearData() {
        // The in-memory cache is cleared before MMKV is touched, so an MMKV failure still leaves
        // it empty; FeedShowCache is not cleared here.
        try {
            actionCache.clearAll()
            val mmkv = MMKV.defaultMMKV()
            mmkv.clearMemoryCache()
            // Only STORAGE_KEY is removed from the default MMKV instance.
            mmkv.remove(STORAGE_KEY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadActionLabelMaxNumber(): Int {
        val cardActionMaxNumber = RemoteConfig.cardActionConfig?.cardActionLabelMaxNumber ?: DEFAULT_ACTION_LABEL_MAX_NUMBER
        // A configured 0 is kept and only negative values fall back, so -1 gives 10.
        return if (cardActionMaxNumber >= 0) {
            cardActionMaxNumber
        } else {
            DEFAULT_ACTION_LABEL_MAX_NUMBER
        }
    }

    private fun loadExposureMaxNumber(): Int {
        val cardExposureMaxNumber = RemoteConfig.cardActionConfig?.cardExposureMaxNumber ?: DEFAULT_EXPOSURE_MAX_NUMBER
        // Same rule as the label limit: -1 gives 1000, 0 stays 0.
        return if (cardExposureMaxNumber >= 0) {
            cardExposureMaxNumber
        } else {
            DEFAULT_EXPOSURE_MAX_NUMBER
        }
    }

    private fun loadActionMaxNumber(): Int {
        val cardActionMaxNumber = RemoteConfig.cardActionConfig?.cardActionMaxNumber ?: DEFAULT_ACTION_MAX_NUMBER
        // Same rule again: -1 gives 50.
        return if (cardActionMaxNumber >= 0) {
            cardActionMaxNumber
        } else {
            DEFAULT_ACTION_MAX_NUMBER
        }
    }

    fun getActions(): List<CardActionData> {
        val start = System.currentTimeMillis()
        // Read on every call, so a RemoteConfig change takes effect at the next request.
        val actionMaxNumber = loadActionMaxNumber()
        val data = actionCache.getNearestHasActionList(actionMaxNumber)
        val info = "最近的50条Card的操作序列耗时：" +  (System.currentTimeMillis() - start)
        if (info.isNotBlank()) {
            Timber.d(info)
        }
        return data
    }

    // ============ 获取最近的show队列 ==================
    fun getShowQueue(): List<String>? {
        // On any failure from FeedShowCache the error is logged and null is returned instead of
        // throwing.
        try {
            val start = System.currentTimeMillis()
            val data = FeedShowCache.getRecentItems()
            val info = "最近的" + data.size + "条Card的show队列.耗时：" +  (System.currentTimeMillis() - start)
            if (info.isNotBlank()) {
                Timber.d(info)
            }
            return data
        } catch (e: Exception) {
            e.printStackTrace()
            logErrorMessage(e)
            return null
        }
    }

    // ================ 持久化 ===============
    fun restoreActions() {
        // launch returns at once, so FeedShowCache.loadCache below and the caller may finish
        // before actions are restored; events recorded meanwhile are already in the cache when
        // restoredData runs.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val str = MmkvDefaultStore.getInstance().getString(STORAGE_KEY)
                    if (!str.isNullOrEmpty()) {
                        val type = object : TypeToken<ArrayList<CardActionData>>() {}.getType()
                        // A parse failure is caught below before restoredData runs, leaving the
                        // cache unchanged.
                        val restoredData: ArrayList<CardActionData> = gson.fromJson(str, type)
                        actionCache.restoredData(restoredData)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // FeedShowCache also restore cache
        FeedShowCache.loadCache()
    }

    fun persistActions() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Writes at most the current action limit of entries from getHasActionList,
                // replacing the previous value under STORAGE_KEY.
                MMKV.defaultMMKV().encode(STORAGE_KEY, gson.toJson(actionCache.getHasActionList(loadActionMaxNumber())))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // FeedShowCache also save cache
        FeedShowCache.saveCache()
    }

}
