/*
 * Keeps a size-capped set of feed item strings ordered by recency and saves it as a JSON string
 * array under SP_KEY. Load and save run on background IO coroutines, so every shown access locks
 * on the map itself. loadCache clears the map first, which drops any items added before the clear
 * runs.
 */
package com.ixvatia.feed.utils.action

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.ixvatia.utils.SpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FeedShowCache {
    const val SP_KEY = "sp_key_feed_real_show_cache"
    const val MAX_SIZE = 100

    // 按访问顺序排列,超过容量时移除最久未访问的条目
    private val cache = object : LinkedHashMap<String, String>(MAX_SIZE, 0.75f, true) {
        // Runs after each insert. With accessOrder true, both puts and gets move a key to the
        // tail, so the head is the least recently touched key and is dropped when a 101st key
        // arrives.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>?): Boolean {
            return size > MAX_SIZE
        }
    }

    /**
     * 获取缓存数据
     */
    fun getCache(): LinkedHashMap<String, String> {
        // Returns the live map, not a copy, so callers get the same object the other methods lock
        // on.
        return cache
    }

    /**
     * 添加新数据到缓存
     */
    fun addItem(item: String) {
        try {
            synchronized(cache) { cache[item] = "" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取最近的100条数据
     */
    fun getRecentItems(): List<String> {
        return try {
            // Keys iterate eldest first, so reversing puts the most recently added or touched
            // items first.
            synchronized(cache) { cache.keys.toList() }.reversed().take(MAX_SIZE)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * 异步加载缓存数据
     */
    fun loadCache() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cacheData: String? = SpUtils.getInstance().getString(SP_KEY, "")
                if (!cacheData.isNullOrEmpty()) {
                    val items = GsonUtils.fromJson<List<String>>(cacheData, object : TypeToken<List<String>>() {}.type)
                    synchronized(cache) {
                        getCache().clear()
                        items?.forEach { item ->
                            getCache()[item] = ""
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 异步保存缓存数据
     */
    fun saveCache() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Keys serialize eldest first, so a later loadCache that reinserts them in list
                // order rebuilds the same recency order.
                val cacheData = synchronized(cache) { GsonUtils.toJson(getCache().keys) }
                SpUtils.getInstance().put(SP_KEY, cacheData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
