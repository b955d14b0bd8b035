/*
 * Keeps an in-memory map from string keys to lists of question strings. The map is filled once
 * from Gson-encoded JSON read from the default MMKV store under cacheKey, when the object is first
 * accessed.
 */
package com.ixvatia.chat.utils

import app.config3.LoginSession
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvatia.utils.MmkvDefaultStore

object ErrorQuestionCache {
    private val cache = mutableMapOf<String, ArrayList<String>>()
    const val cacheKey = "question_err_cache"

    init {
        try {
            val cacheData = MmkvDefaultStore.getInstance().getString(cacheKey)
            // The anonymous TypeToken subclass keeps the generic map type, so Gson produces
            // ArrayList<String> values instead of raw lists.
            val typeToken = object : TypeToken<Map<String, ArrayList<String>>>() {}.type
            val cachedMap = Gson().fromJson<Map<String, ArrayList<String>>>(cacheData, typeToken)
            // A missing or unparseable stored value makes this sequence throw. The exception is
            // caught below and the map stays empty.
            cache.putAll(cachedMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 当前不记录错误问题
    fun recordError(botId: String, cId: String) {
    }

    // 当前不清除错误问题
    fun clearError(botId: String, cId: String, q: String?) {
    }

    private fun buildKey(botId: String?, cId: String?): String {
        return (LoginSession.getUserId()) + "-" + botId + "-" + cId
    }

    // 获取错误问题列表，当前始终为空
    fun getErrorQuestions(botId: String, cId: String): List<String> {
        return arrayListOf()
    }
}
