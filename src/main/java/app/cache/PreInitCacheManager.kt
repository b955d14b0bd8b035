/*
 * Keeps trace sessions that are started early, before they can go into the main trace index, in
 * two stages: open (collecting) and closed (ready). getOrCreate builds a TraceSession and seeds it
 * with its name, trace id and the common params. When that session is closed, moveToReady moves it
 * from the collecting maps to the ready maps. migrate later empties both stages: ready sessions
 * are written and closed in the database, collecting sessions are rebuilt as TraceSession2,
 * written and adopted, and then clear drops every entry. Each stage pairs a session map with a map
 * from session name to key.
 */
package app.cache

import alltrace.AllTrace
import app.trace.TraceStatus
import com.ixvatia.base.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

object PreInitCacheManager {
    const val TAG = "PreInitCacheManager"
    @JvmField
    val collectingCache = ConcurrentHashMap<String, TraceSession>()
    @JvmField
    val collectingKeys = ConcurrentHashMap<String, String>()
    @JvmField
    val readyCache = ConcurrentHashMap<String, TraceSession>()
    @JvmField
    val readyKeys = ConcurrentHashMap<String, String>()


    /**
     * 清理缓存的会话数据
     */
    fun clear() {
        try {
            // The sizes are read before clearing so the log can report how many sessions were
            // removed. Any exception is logged and not rethrown.
            val collectingCount = collectingCache.size
            val readyCount = readyCache.size
            collectingCache.clear()
            collectingKeys.clear()
            readyCache.clear()
            readyKeys.clear()
            Logger.info(
                TAG,
                "[Cache][Clear] 已清理 ${collectingCount + readyCount} 个缓存会话 (COLLECTING: $collectingCount, READY: $readyCount)"
            )
        } catch (e: Exception) {
            Logger.error(TAG, "[Cache][Clear] 清理缓存会话失败 | 错误: ${e.message}")
        }
    }

    /**
     * 获取或创建缓存的会话
     * @param sessionName 会话名称
     * @param traceId 可选的 TraceId，如果提供则使用，否则使用 sessionName
     * @return TraceSession 实例
     */
    fun getOrCreate(sessionName: String, traceId: String? = null): TraceSession {
        // Example: getOrCreate("login") uses the key "login", while getOrCreate("login", "t1")
        // uses "t1".
        val cacheKey = traceId ?: sessionName
        
        // If a session is already open under this key, it is returned and nothing new is built or
        // seeded.
        val existingTrace = collectingCache[cacheKey]
        if (existingTrace != null) {
            Logger.info(TAG, "[Trace][Create] 复用已存在会话 | key: $cacheKey")
            return existingTrace
        }

        Logger.info(TAG, "[Trace][Create] 创建新会话 | sessionName: $sessionName | TraceId: ${traceId ?: "未指定"}")
        val preInitTrace = TraceSession().apply {
            this.traceId = cacheKey
            this.sessionName = sessionName
            // 初始化队列
            this.traceQueues[cacheKey] = ConcurrentLinkedQueue()
            // 添加 session_name
            this.appendData(listOf(Pair("session_name", sessionName)))
            // 添加 trace_id/Session ID
            this.appendData(listOf(Pair("trace_id", traceId ?: sessionName)))
            // 添加通用参数
            val commonParams = AllTrace.instance.getParams().entries.map { it.toPair() }
            this.appendData(commonParams)
            Logger.info(TAG, "[Trace][Create] 添加通用参数 | traceKey: $cacheKey")
        }
        // Another thread may have stored a session under the same key after the lookup above.
        // putIfAbsent keeps that one and drops the one built here, and only the stored session
        // gets its name written into collectingKeys.
        val racedTrace = collectingCache.putIfAbsent(cacheKey, preInitTrace)
        if (racedTrace != null) {
            Logger.info(TAG, "[Trace][Create] 复用已存在会话 | key: $cacheKey")
            return racedTrace
        }
        // If two sessions share a name but have different traceIds, the later one replaces the
        // name mapping.
        collectingKeys[sessionName] = cacheKey

        val sp = preInitTrace.getTraceData(cacheKey)
        Logger.info(TAG, "[Trace][Create] 会话初始化完成 | sessionName: $sessionName | 初始数据 ${sp ?: ""}")
        return preInitTrace
    }

    fun get(sessionName: String, traceId: String? = null): TraceSession? {
        // The key is chosen in this order: the explicit traceId, then the name index, then the
        // name itself, because a session created without a traceId is stored under its name. Only
        // open sessions are searched, so a session already moved to READY gives null.
        val key = traceId ?: collectingKeys[sessionName] ?: sessionName
        val result = collectingCache[key]
        if (result == null) {
            Logger.error(TAG, "[Cache][Get] 缓存会话未找到 | sessionName: $sessionName | traceId: $key")
        } else {
            Logger.info(TAG, "[Cache][Get] 获取缓存会话 | sessionName: $sessionName | traceId: $key")
        }
        return result
    }

    fun migrate(isSamplingHit: (String) -> Boolean) {
        try {
            // The entries are copied into lists first, so changes to the maps during migration do
            // not change what is iterated.
            val collectingItems = collectingCache.entries.toList()
            val readyItems = readyCache.entries.toList()
            val total = collectingItems.size + readyItems.size
            if (total == 0) {
                Logger.info(TAG, "[Cache][Migrate] 没有缓存会话需要迁移")
                return
            }
            Logger.info(TAG, "[Cache][Migrate] 开始迁移 $total 个缓存会话 (COLLECTING: ${collectingItems.size}, READY: ${readyItems.size})")
            // READY sessions go first. Those with a blank name, or whose name fails the sampling
            // check, are skipped and not stored.
            for ((traceId, trace) in readyItems) {
                try {
                    val sessionName = trace.sessionName
                    if (sessionName.isNullOrBlank()) {
                        continue
                    }
                    // 【采样率检查】检查会话是否命中采样率
                    if (!isSamplingHit(sessionName)) {
                        Logger.info(TAG, "[Cache][Migrate] READY 会话未命中采样率，丢弃 | sessionName: $sessionName | traceId: $traceId")
                        continue
                    }
                    // 读取会话数据
                    val sp = trace.getCurrentData()
                    // 入库
                    AllTrace.instance.getDbManager()?.insertAndCloseTraceAsync(traceId, sessionName, sp, TraceStatus.READY)
                    Logger.info(TAG, "[Cache][Migrate] READY 会话已直接入库 | session: $sessionName | traceId: $traceId")
                } catch (e: Exception) {
                    Logger.error(TAG, "[Cache][Migrate] 迁移 READY 会话失败 | traceId: $traceId | 错误: ${e.message}")
                }
            }
            // COLLECTING sessions are still open, so each one is rebuilt as a TraceSession2 and
            // handed on to keep collecting.
            for ((traceId, trace) in collectingItems) {
                try {
                    val sessionName = trace.sessionName
                    if (sessionName.isNullOrBlank()) {
                        continue
                    }
                    if (!isSamplingHit(sessionName)) {
                        Logger.info(TAG, "[Cache][Migrate] COLLECTING 会话未命中采样率，丢弃 | sessionName: $sessionName | traceId: $traceId")
                        continue
                    }
                    // 创建标准会话
                    val standardTrace = TraceSession2()
                    // begin keeps an existing queue in front, so the data collected so far stays.
                    standardTrace.traceQueues.putAll(trace.traceQueues)
                    standardTrace.begin(sessionName, traceId)
                    // 读取标准会话数据
                    val sp = standardTrace.getCurrentData()
                    // COLLECTING 的会话作为新会话入库
                    AllTrace.instance.getDbManager()?.insertTraceAsync(traceId, sessionName, sp)
                    // 注册到全局索引
                    TraceSession2.adopt(traceId, sessionName, standardTrace)
                    Logger.info(TAG, "[Cache][Migrate] COLLECTING 会话已接入正式索引 | session: $sessionName | traceId: $traceId")
                } catch (e: Exception) {
                    Logger.error(TAG, "[Cache][Migrate] 迁移 COLLECTING 会话失败 | traceId: $traceId | 错误: ${e.message}")
                }
            }
            Logger.info(TAG, "[Cache][Migrate] 缓存会话迁移完成")
        } catch (e: Exception) {
            Logger.error(TAG, "[Cache][Migrate] 迁移过程异常 | 错误: ${e.message}")
        }
        // clear sits outside the try block, so it runs after every migration, even one that
        // failed. Sessions that were skipped, sampled out or failed to migrate are dropped as
        // well.
        clear()
    }

    fun moveToReady(traceId: String, sessionName: String, cachedTrace: TraceSession) {
        // This is called from TraceSession.close. The session leaves both collecting maps and is
        // stored under its traceId in the ready maps.
        collectingCache.remove(traceId)
        collectingKeys.remove(sessionName)
        readyCache[traceId] = cachedTrace
        readyKeys[sessionName] = traceId
        Logger.info(TAG, "[Cache][MoveToReady] 会话已移动到 READY 缓存 | session: $sessionName | traceId: $traceId")
    }
}
