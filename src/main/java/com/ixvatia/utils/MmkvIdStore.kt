/*
 * Wraps the MMKV store named by nonUserMmkvId behind a lazily created singleton. It gives typed
 * get and put, key checks, removal and clearing, kept separate from the default store that
 * MmkvDefaultStore uses. init() must run before any other method, because each method dereferences
 * the companion handle with !! and that handle stays null until then.
 */
package com.ixvatia.utils

import com.tencent.mmkv.MMKV

/**
 * Mmkv无用户数据存储类
 */
class MmkvIdStore private constructor() {

    fun init() {
        instance = MMKV.mmkvWithID(nonUserMmkvId)
    }

    /**
     * 判断 key 是否存在
     */
    fun containsKey(key: String): Boolean =
        instance!!.contains(key)

    /**
     * 获取全部数据
     */
    fun getAll(): MutableMap<String, *> =
        instance!!.getAll()

    /**
     * 获取数据
     */
    fun getBoolean(key: String): Boolean =
        getBoolean(key, false)

    /**
     * The one-argument getters fall back to false, -1, -1f, -1L, an empty string or an empty set.
     * A stored -1 cannot be told apart from an absent key without containsKey.
     */
    fun getFloat(key: String): Float =
        getFloat(key, -1f)

    fun getInt(key: String): Int =
        getInt(key, -1)

    fun getLong(key: String): Long =
        getLong(key, -1L)

    fun getString(key: String): String? =
        getString(key, "")

    fun getStringSet(key: String): Set<String>? =
        getStringSet(key, setOf())

    /**
     * 获取数据
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        instance!!.decodeBool(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float): Float =
        instance!!.decodeFloat(key, defaultValue)

    fun getInt(key: String, defaultValue: Int): Int =
        instance!!.decodeInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long): Long =
        instance!!.decodeLong(key, defaultValue)

    fun getString(key: String, defaultValue: String): String? =
        instance!!.decodeString(key, defaultValue)

    fun getStringSet(key: String, defaultValue: Set<String>): Set<String>? =
        instance!!.decodeStringSet(key, defaultValue)

    /**
     * 存储数据
     */
    fun putBoolean(key: String, value: Boolean): Boolean =
        instance!!.encode(key, value)

    fun putFloat(key: String, value: Float): Boolean =
        instance!!.encode(key, value)

    fun putInt(key: String, value: Int): Boolean =
        instance!!.encode(key, value)

    fun putLong(key: String, value: Long): Boolean =
        instance!!.encode(key, value)

    fun putString(key: String, value: String): Boolean =
        instance!!.encode(key, value)

    fun putStringSet(key: String, value: MutableSet<String>): Boolean =
        instance!!.encode(key, value)

    /**
     * 清除数据
     */
    fun clear() =
        instance!!.clearAll()

    fun remove(key: String) {
        instance!!.remove(key)
    }

    /**
     * 获取单例
     */
    fun getStore(): MmkvIdStore =
        getInstance()

    companion object {
        private var instance: MMKV? = null
        // Changing this id points the store at a different MMKV instance, so values saved under
        // the old id are no longer read.
        const val nonUserMmkvId = "mmkv_id_non_user"

        // Kotlin's lazy is synchronized by default, so concurrent first calls to getInstance still
        // create only one store.
        private val lazy = lazy { MmkvIdStore() }

        fun getInstance() = lazy.value
    }
}
