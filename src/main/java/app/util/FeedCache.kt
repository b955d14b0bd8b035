/*
 * Stores the feed list and the topic list as Gson JSON strings in the default MMKV store, one key
 * each, and reads them back. Feed reads flag every restored item and its base bean as localCache.
 * A missing, empty or unparsable feed entry gives an empty mutable list, while the same cases for
 * topics give null.
 */
package app.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.topic.Topic
import com.ixvatia.utils.MmkvDefaultStore

object FeedCache {

    val instance: FeedCache get() = this

    private const val LIST_CACHE_KEY = "FEED_LIST_CACHE"
    private const val TOPIC_CACHE_KEY = "FEED_TOPIC_LIST_CACHE"
    private val gson = Gson()

    fun getCachedFeedList(): MutableList<FeedItem> {
        return try {
            val json = MmkvDefaultStore.getInstance().getString(LIST_CACHE_KEY)
            if (!json.isNullOrEmpty()) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // FeedItem objects instead of plain maps.
                val type = object : TypeToken<MutableList<FeedItem>>() {}.type
                val list: MutableList<FeedItem> = gson.fromJson(json, type)
                list.forEach { item ->
                    item.localCache = true
                    item.feedBaseBean?.localCache = true
                }
                list
            } else {
                mutableListOf()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mutableListOf()
        }
    }

    fun cacheFeedList(cache: MutableList<FeedItem>) {
        // Overwrites the whole stored list; an empty list is saved as an empty JSON array, which
        // reads back as an empty list.
        MmkvDefaultStore.getInstance().putString(LIST_CACHE_KEY, gson.toJson(cache))
    }

    fun getCachedTopicList(): List<Topic>? {
        return runCatching {
            val json = MmkvDefaultStore.getInstance().getString(TOPIC_CACHE_KEY)
            if (!json.isNullOrEmpty()) {
                val type = object : TypeToken<List<Topic>>() {}.type
                gson.fromJson(json, type)
            } else {
                null
            }
        }.getOrNull()
    }

    fun cacheTopicList(list: List<Topic>) {
        MmkvDefaultStore.getInstance().putString(TOPIC_CACHE_KEY, gson.toJson(list))
    }
}
