/*
 * Holds one provider's configuration as a JSON object in memory. At construction it is seeded from
 * the persisted copy in IConfigStorage or, if that is missing or empty, from a bundled text file
 * named by the subclass. Readers get raw or type-coerced values through getConfig. After a sync,
 * subclasses call updateCachedConfig, which swaps the object, records the sync time, writes it
 * back to storage and notifies the listener on the main thread. getCacheKey and
 * getDefaultConfigFileName run from this constructor, before subclass fields are assigned.
 */
package com.ixvatia.core.allconfig.provider

import android.content.Context
import android.os.SystemClock
import app.storage.FileTextReader
import app.storage.JsonConverter
import com.blankj.utilcode.util.NetworkUtils
import com.ixvatia.core.allconfig.manager.ConfigChangeEvent
import com.ixvatia.core.allconfig.manager.ConfigChangeListener
import com.ixvatia.core.allconfig.manager.IConfigInstance
import com.ixvatia.core.allconfig.storage.IConfigStorage
import com.ixvatia.core.allconfig.utils.ConfigProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * 基类通用配置提供器
 * 提供内存缓存、持久化存储和同步机制
 */
abstract class BaseConfigProvider(
    val context: Context,
    val storage: IConfigStorage,
    val listener: ConfigChangeListener?
) : IConfigInstance {


    /**
     * 内存缓存的配置对象
     */
    @Volatile
    var cachedConfig: JSONObject? = null


    /**
     * 上次同步时间（毫秒）
     * 使用 SystemClock.elapsedRealtime() 记录，关机后自动重置
     * 0 表示从未同步过
     */
    @Volatile
    private var lastSyncTime: Long = 0L


    /**
     * The stored copy is tried first so a previously synced config wins; loadDefaultConfig only
     * fills in when that left nothing or an empty object.
     */
    init {
        // 初始化时从本地存储加载配置
        loadCachedConfig()
        // 加载默认配置
        loadDefaultConfig()
    }

    /**
     * 从本地存储加载缓存的配置
     */
    fun loadCachedConfig() {
        // A blank stored string leaves cachedConfig as it was (null during construction);
        // unparseable text resets it to null so the default file is loaded next.
        try {
            val configJson = storage.getConfig(getCacheKey())
            JsonConverter.clearLocalData("${getProvider()} loadCachedConfig configJson：$configJson")
            if (configJson.isNullOrBlank()) {
                return
            }

            cachedConfig = JSONObject(configJson)

        } catch (e: Exception) {
            e.printStackTrace()
            cachedConfig = null
        }
    }

    /**
     * 加载默认配置（从本地 JSON 文件）
     */
    fun loadDefaultConfig() {
        // An empty object counts as missing, so a stored "{}" still falls back to the default
        // file.
        if (cachedConfig != null && cachedConfig!!.length() != 0) {
            return
        }
        // 从本地 JSON 文件读取默认配置
        val defaultConfigJson =
            FileTextReader.readFileText(context, getDefaultConfigFileName())
        JsonConverter.clearLocalData("${getProvider()} loadDefaultConfig defaultConfig.")
        if (defaultConfigJson.isNullOrBlank()) {
            return
        }

        // 解析成配置对象
        cachedConfig = JSONObject(defaultConfigJson)
    }

    /**
     * 保存配置到本地存储
     */
    fun saveCachedConfig() {
        try {
            // A null config is stored as an empty string, which loadCachedConfig treats as absent,
            // so the next construction falls back to the default file.
            val configJson = cachedConfig?.toString() ?: ""
            storage.saveConfig(getCacheKey(), configJson)
            JsonConverter.clearLocalData("${getProvider()} config cached")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * cacheKey is ignored; opt returns null for an absent key, while a stored JSON null comes back
     * as JSONObject.NULL, not null.
     */
    override fun getConfig(key: String, cacheKey: String?): Any? {
        return cachedConfig?.opt(key)
    }

    /**
     * defaultValue only picks the target type and is never returned. The result is null for a
     * missing key, a null or unlisted default type, or an unconvertible value. Examples: a Boolean
     * from "TRUE" or "1" is true, from "yes" null, and from 0.5 false since 0.5.toInt() is 0. An
     * Int from 3.9 is 3 and from "3.9" null. A String default turns any value, JSONObject.NULL
     * included, into its toString().
     */
    override fun <T> getConfig(
        key: String,
        defaultValue: T?,
        cacheKey: String?
    ): T? {
        // Reading the volatile field once keeps one snapshot even if a sync replaces it midway.
        val config = cachedConfig ?: return null

        val value = config.opt(key)
        if (value == null) {
            return null
        }

        return try {
            when (defaultValue) {
                is Boolean -> {
                    when (value) {
                        is Boolean -> value as T
                        is String -> {
                            when (value.lowercase()) {
                                "true", "1" -> true as T
                                "false", "0" -> false as T
                                else -> null
                            }
                        }

                        is Number -> (value.toInt() != 0) as T
                        else -> null
                    }
                }

                is String -> value.toString() as T
                is Int -> when (value) {
                    is Number -> value.toInt() as T
                    is String -> value.toIntOrNull() as T?
                    else -> null
                }

                is Long -> when (value) {
                    is Number -> value.toLong() as T
                    is String -> value.toLongOrNull() as T?
                    else -> null
                }

                is Double -> when (value) {
                    is Number -> value.toDouble() as T
                    is String -> value.toDoubleOrNull() as T?
                    else -> null
                }

                is Float -> when (value) {
                    is Number -> value.toFloat() as T
                    is String -> value.toFloatOrNull() as T?
                    else -> null
                }

                is JSONObject -> when (value) {
                    is JSONObject -> value as T
                    is String -> {
                        try {
                            JSONObject(value) as T
                        } catch (e: Exception) {
                            null
                        }
                    }

                    else -> null
                }

                is JSONArray -> when (value) {
                    is JSONArray -> value as T
                    is String -> {
                        try {
                            JSONArray(value) as T
                        } catch (e: Exception) {
                            null
                        }
                    }

                    else -> null
                }

                else -> null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the live object itself, so changes made by the caller alter what getConfig reads.
     */
    override fun getAllConfig(cacheKey: String?): JSONObject? {
        //目前不支持分区域
        return cachedConfig
    }

    /**
     * 获取自上次同步以来的经过时间（毫秒）
     * 使用 SystemClock.elapsedRealtime() 计算，关机后自动重置
     * @return 经过的毫秒数，如果从未同步过返回 -1
     */
    fun getElapsedSinceSync(): Long {
        // For example, a sync marked at 5000 ms and a call at 65000 ms gives 60000.
        return if (lastSyncTime == 0L) {
            -1L // 从未同步过
        } else {
            SystemClock.elapsedRealtime() - lastSyncTime
        }
    }

    /**
     * 检查网络是否可用
     */
    fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected()
    }

    /**
     * 标记同步时间
     * 记录当前系统运行时间作为同步时间戳（关机后自动重置）
     */
    fun markSyncTime() {
        // Called from updateCachedConfig; the shown syncNetwork implementations don't reach it
        // when a sync fails, so the previous time stays.
        lastSyncTime = SystemClock.elapsedRealtime()
        JsonConverter.clearLocalData("${getProvider()} sync elapsed time saved: $lastSyncTime ms")
    }

    /**
     * 更新缓存配置并通知监听器
     */
    fun updateCachedConfig(newConfig: JSONObject?) {
        JsonConverter.clearLocalData("${getProvider()} updateCachedConfig started")
        // Memory is updated before persistence, so readers see the new values even when the
        // storage write throws, which saveCachedConfig only prints.
        cachedConfig = newConfig
        markSyncTime()
        saveCachedConfig()

        //通知变化，即使失败不会导致程序挂掉，也不影响后续代码执行
        MainScope().launch {
            // The block is queued on the main dispatcher, so a caller on an IO coroutine returns
            // before the listener runs. The event carries newConfig as passed, and any listener
            // exception is swallowed.
            listener?.let {
                //监听器不保证成功，所以外层需要使用异常捕获，保证不影响后续正常代码执行
                try {
                    JsonConverter.clearLocalData("${getProvider()} change listener notified")
                    it.onChange(ConfigChangeEvent(getProvider(), newConfig))
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * 子类必须实现：获取缓存键名
     */
    abstract fun getCacheKey(): String

    /**
     * Tag put into the status strings and into each ConfigChangeEvent.
     */
    abstract fun getProvider(): ConfigProvider

    /**
     * 子类必须实现：获取默认配置 JSON 文件名
     * @return 本地资源文件名（如 "global_config.json"）
     */
    abstract fun getDefaultConfigFileName(): String

    /**
     * 子类必须实现：同步网络
     */
    abstract suspend fun syncNetwork(): Boolean?
}
