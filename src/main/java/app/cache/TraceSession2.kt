/*
 * Keeps a per-trace list of key/value pairs for named sessions and copies it to the trace database
 * as it grows. A companion registry maps trace keys to sessions and session names to trace keys.
 * getOrCreate or begin seeds a session's queue with its name, id and AllTrace's general
 * parameters. add, error and addInfo then append pairs through appendData, which serializes the
 * whole queue to JSON and sends it with COLLECTING status. close adds the total duration and
 * extension pairs, writes the final data as READY, and removes the session from the registry and
 * its queue.
 */
package app.cache

import alltrace.AllTrace
import app.trace.TraceStatus
import com.ixvatia.base.DataFactory
import com.ixvatia.base.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

open class TraceSession2 {
    companion object {
        const val defaultTag= "AllTrace"
        /**
         * Keyed by trace key, which is the traceId when one was given and otherwise the session
         * name.
         */
        private val traceCache = ConcurrentHashMap<String, TraceSession2>()
        /**
         * Lets find turn a session name into its trace key; a later session under the same name
         * replaces the mapping.
         */
        private val sessionKeys = ConcurrentHashMap<String, String>() // sessionName -> traceKey

        /**
         * Serialized on the companion so two callers with the same key cannot both build a
         * session. Example: getOrCreate("pay") uses "pay" as both key and trace_id, while
         * getOrCreate("pay", "t1") uses "t1".
         */
        @Synchronized
        fun getOrCreate(sessionName: String, traceId: String? = null): TraceSession2 {
            // 如果提供了 traceId，优先用它查找；否则用 sessionName 查找
            val key=traceId?:sessionName
            // A cached session is returned unchanged; sessionName and general parameters are not
            // applied again.
            return traceCache[key]?.also {
                Logger.instance.info(defaultTag, "[Trace][Create] 复用已存在会话 | key: $key")
            } ?: run {
                Logger.instance.info(
                    defaultTag,
                    "[Trace][Create] 创建新会话 | sessionName: $sessionName | TraceId: ${traceId ?: "未指定"}"
                )
                // 创建新会话

                val new = TraceSession2().apply {
                    // traceId must be set before any appendData, because appendData drops pairs
                    // when traceId is null.
                    this.traceId = key
                    this.sessionName = sessionName
                    // 初始化队列
                    traceQueues[key] = ConcurrentLinkedQueue<Pair<String, Any>>()

                    // 1. 会话名称作为主键（用于搜索）
                    appendData(listOf("session_name" to sessionName))

                    // 2. TraceId 作为次键
                    appendData(listOf("trace_id" to (traceId ?: sessionName)))

                    // 3. 通用参数
                    val generalParams = AllTrace.instance.getParams().entries
                        .map { it.key to it.value }
                    // Each of these appendData calls already sends a COLLECTING update for key,
                    // ahead of the insertTraceAsync call below.
                    appendData(generalParams)

                    Logger.instance.info(defaultTag, "[Trace][Create] 添加通用参数 | traceKey: $key")
                    // 保存会话映射
                    traceCache[key] = this
                    sessionKeys[sessionName] = key
                    // Snapshot of the seeded pairs, or an empty string if serialization fails.
                    val initialData = getTraceData(key).orEmpty()
                    // 保存到数据库
                    AllTrace.instance.getDbManager()
                        ?.insertTraceAsync(key, sessionName, initialData)


                        Logger.instance.info(
                            defaultTag,
                            "[Trace][Create] 会话初始化完成 " +
                                    "| sessionName: $sessionName " +
                                    "| 初始数据 $initialData"
                        )
                }


                // Inside the inline run lambda, this return exits getOrCreate with the new
                // session.
                return new
            }
        }

        /**
         * Registers an existing instance without setting its traceId or sessionName; close later
         * removes the cache entry by the instance's own traceId.
         */
        @Synchronized
        fun adopt(traceId: String, sessionName: String, trace: TraceSession2) {

            traceCache[traceId] = trace
            sessionKeys[sessionName] = traceId

            Logger.instance.info(
                defaultTag,
                "[Trace][Adopt] 采纳缓存会话 | traceId: $traceId | session: $sessionName"
            )
        }
        /**
         * Lookup order is the explicit traceId, then the key registered for the name, then the
         * name itself, which matches sessions created without a traceId. Not synchronized; it
         * reads the concurrent maps directly.
         */
        fun find(session: String, traceId: String? = null): TraceSession2? {
            // 优先用 traceId 查找，否则用 sessionName 查找
            val key = traceId ?: sessionKeys[session] ?: session

            Logger.instance.info(
                defaultTag,
                "[Trace][Get] 获取会话 | traceKey: $key session = $session "
            )

            // A miss is logged as an error and returns null.
            return traceCache[key] ?: run {
                Logger.instance.error(
                    defaultTag,
                    "[Trace][Session] 会话未找到 | traceKey: $key (SessionId: $session, TraceId: $traceId)"
                )
                null
            }
        }
    }
    private val tag:String= defaultTag
    private val lock = Any()
    /**
     * One queue per trace key, kept in insertion order. A key may appear several times;
     * serialization through toMap keeps the last value for each key.
     */
    val traceQueues = ConcurrentHashMap<String, ConcurrentLinkedQueue<Pair<String, Any>>>()
    // 存储会话的开始时间
    @Volatile
    private var startTime: Long = System.currentTimeMillis()
    /**
     * Also the key into traceQueues. Once it is null, appendData and close only log.
     */
    var traceId: String? = null
    var sessionName: String? = null

    /**
     * Name of the last distinct state seen by add, with lastStateTime holding when that state was
     * entered; these two fields time state changes.
     */
    @Volatile
    private var lastStateName: String? = null

    @Volatile
    private var lastStateTime: Long = 0
    // 步骤
    fun add(stateId: String, stateName: String,extensionParams: Map<String, Any>? =null): TraceSession2 {
        // All of add runs under the instance lock. appendData takes the same lock again, which
        // works because JVM monitors are reentrant.
        synchronized(lock) {
            val currentTime = System.currentTimeMillis()
            val duration = currentTime - startTime

            // data_end_state is replaced directly on the queue, so the database sees it only with
            // the next appendData below.
            traceId?.let { sessionId ->
                val queue = traceQueues[sessionId]
                if (queue != null) {
                    // 替换 data_end_state
                    replaceEndState(queue, "data_end_state" to stateName)
                }
                Logger.instance.info(tag+"-1212", "pairs: $queue")
            }

            // 记录上一个状态的时间差
            Logger.instance.info(
                tag,
                "[Trace][Add] 记录上一个状态的时间差 | stateId: $stateId | 上一个状态ID: $lastStateName | stateName: $stateName"
            )
            // A per-state duration is recorded only on a change to a different name, and only once
            // data_state_duration_first exists, so the first add never produces one. Example: an
            // instance built at t0 gets add("s1","A") at t0+100, which sets first to 100;
            // add("s2","B") at t0+250 then adds data_state_duration_B = 150.
            if (!lastStateName.isNullOrEmpty() && lastStateName != stateName) {
                val stateElapsed =  currentTime-lastStateTime

                traceId?.let { sessionId ->
                    val queue = traceQueues.getOrPut(sessionId) { ConcurrentLinkedQueue() }

                    // 检查是否已经记录了首次状态变化时间差
                    val hasFirstStateDuration = queue.any { it.first == "data_state_duration_first" }

                    if (hasFirstStateDuration) {
                        val key = "data_state_duration_${stateName}"
                        queue.add(key to stateElapsed.toDouble())
                        Logger.instance.info(
                            tag,
                            "[Trace][Add] 记录上一个状态的时间差 | traceId: $sessionId | " +
                                    "上一个状态ID: $lastStateName | " +
                                    "时间差: ${stateElapsed}ms"
                        )
                    }
                }
                lastStateName = stateName
                lastStateTime = currentTime
            } else {
                // When the name repeats, nothing changes, so the next change is timed from when
                // this state was first entered.
                if (lastStateName.isNullOrEmpty()) {
                    lastStateName = stateName
                    lastStateTime = currentTime
                }
            }
            Logger.instance.info(
                tag,
                "[Trace][Add] 添加状态 | SessionId: ${traceId ?: "未知"} | " +
                        "状态ID: $stateId | 状态名称: $stateName | 时间差: ${duration}ms"
            )
            // 添加状态数据为键值对
            appendData(mutableListOf(stateId to stateName))
            // 记录首次状态变化时间差
            traceId?.let { sessionId ->
                val queue = traceQueues.getOrPut(sessionId) { ConcurrentLinkedQueue() }

                // 检查是否已经记录了首次状态变化时间差
                val hasFirstStateDuration = queue.any { it.first == "data_state_duration_first" }

                // 未记录过，或 extensionParams 包含 "primary" 时，删除旧的并重新记录
                if (extensionParams?.containsKey("primary") == true || !hasFirstStateDuration) {
                    // Without "primary", first is written once and measures time since the
                    // instance was constructed, not since begin. A "primary" key in
                    // extensionParams overwrites it with the current elapsed time.
                    queue.removeIf { it.first == "data_state_duration_first" }

                    queue.add("data_state_duration_first" to duration.toDouble())
                    Logger.instance.info(
                        tag,
                        "[Trace][Add] ${if (extensionParams?.containsKey("primary") == true) "重新记录" else "记录"}首次状态变化时间差 " +
                                "| traceId: $sessionId | 时间差: ${duration}ms"
                    )
                }
            }
            // 添加扩展参数
            extensionParams?.let { params ->
                val extensionPairs =
                    params.entries.map { entry ->
                    "extension_${entry.key}" to entry.value.toString()
                }
                // Extension values are stored as strings under an extension_ prefix; this is one
                // more database update.
                appendData(extensionPairs)
            }

        }
        return this
    }

    /**
     * Takes no lock of its own; close calls it while holding the lock. Registry entries are left
     * in place.
     */
    open fun reset() {
        traceId?.let { traceQueues.remove(it) }
        traceId = null
        sessionName=null
    }
    /**
     * With no traceId the call only logs and returns, so a second close on the same instance does
     * nothing.
     */
    open fun close(extensionParams: Map<String, Any> = emptyMap()) {
        synchronized(lock) {
            val sessionId = traceId ?: run {
                Logger.instance.error(tag, "[Trace][Close] 无法关闭会话 | 当前会话ID为空")
                return
            }
            val totalTime = System.currentTimeMillis() - startTime
            val queue = traceQueues.getOrPut(sessionId) { ConcurrentLinkedQueue() }
            Logger.instance.info(
                tag,
                "[Trace][Close] 记录总耗时 | traceId: $sessionId | 总耗时: ${totalTime}ms"
            )
            // Added straight to the queue, so it reaches the database with the appendData update
            // below and in the final data.
            queue.add("data_state_duration_total" to totalTime.toDouble())

            Logger.instance.info(tag, "[Trace][Close] 记录总耗时 ${totalTime}ms")
            Logger.instance.info(
                tag,
                "[Trace][Close] 开始关闭会话 | traceId: $sessionId | " +
                        "附加参数数量: ${extensionParams.size}"
            )
            // 添加扩展参数
            val extensionPairs = extensionParams.entries.map { entry ->
                "extension_${entry.key}" to entry.value.toString()
            }
            appendData(extensionPairs)
            // The READY snapshot includes the total duration and the extension pairs added above.
            val data = getTraceData(sessionId).orEmpty()
            // 保存到数据库
            AllTrace.instance.getDbManager()
                ?.closeSessionAsync(sessionName ?: sessionId,sessionId,data, TraceStatus.READY)

            // 清理缓存
            traceCache.remove(sessionId)
            // Only the first name that points at this key is removed.
            sessionKeys.entries.find { it.value == sessionId }?.key?.let {
                sessionKeys.remove(it)
            }
            // Runs after the database call; it discards the queue and clears traceId, so later
            // appends on this instance are rejected.
            reset()

            Logger.instance.info(
                tag,
                "[Trace][Close] 会话已关闭 | traceId: $sessionId | 状态: READY | " +
                        "最终数据 ${data}"
            )
        }
    }

    /**
     * Empty string when there is no traceId, no queue, or serialization fails.
     */
    fun getCurrentData(): String {
        val sessionId = traceId ?: return ""
        return getTraceData(sessionId).orEmpty()
    }

    /**
     * Repeated errors add more pairs, but the serialized data keeps only the last code and
     * message; a null message is stored as an empty string.
     */
    fun error(code :Int,s: String?=null): TraceSession2 {
        synchronized(lock) {
            Logger.instance.error(
                tag,
                "[Trace][Error] 记录错误 | SessionId: ${traceId ?: "未知"} | 错误码: $code | 信息: $s"
            )

            // 添加错误数据作为键值对
            appendData(
                listOf(
                    "data_error_code" to code,
                    "data_error_message" to (s ?: "")
                )
            )
        }

        return this
    }
    // 获取会话数据
    fun getTraceData(traceKey: String): String? {
        // Reads without the lock. ConcurrentLinkedQueue iteration is weakly consistent, so a
        // concurrent append may or may not be included. Returns null for an unknown key or when
        // serialization throws.
        return try {
            traceQueues[traceKey]?.let {
                val data = DataFactory.instance.toJson(it.toMap())
                Logger.instance.info(
                    tag,
                    "[Trace][Data] 获取会话数据 | traceKey: $traceKey | 数据大小: $data"
                )
                data
            }
        } catch (e: Exception) {
            Logger.instance.error(
                tag,
                "[Trace][Data] 序列化会话数据失败 | traceKey: $traceKey | 错误: ${e.message}"
            )
            null
        }
    }

    /**
     * Keys are stored without a prefix, so a key such as session_name or trace_id replaces the
     * seeded value in the serialized data.
     */
    fun addInfo(params: Map<String, Any>): TraceSession2 {

        synchronized(lock) {
            Logger.instance.info(
                tag,
                "[Trace][Info] 添加信息 | SessionId: ${traceId ?: "未知"} | " +
                        "参数数量: ${params.size}"
            )

            // 自动转为键值对
            val pairs = params.map { (key, value) ->
                key to value
            }

            appendData(pairs)
        }

        return this
    }

    /**
     * Points this instance at another trace without clearing an existing queue for that id,
     * resetting startTime or the last state, or registering it in the companion maps.
     */
    fun begin(sessionName: String, traceId: String) {
        synchronized(lock) {
            this.traceId = traceId
            this.sessionName = sessionName

            val queue = traceQueues.getOrPut(traceId) {
                ConcurrentLinkedQueue()
            }
            traceQueues[traceId] = queue

            // 1. 会话名称作为主键（用于搜索）
            appendData(listOf("session_name" to sessionName))

            // 2. TraceId 作为次键
            appendData(listOf("trace_id" to traceId))

            // 3. 通用参数
            val generalParams = AllTrace.instance.getParams()
            // Unlike getOrCreate, empty general parameters cause no extra append.
            if (generalParams.isNotEmpty()) {
                val paramPairs = generalParams.entries.map { entry ->
                    entry.key to entry.value
                }
                appendData(paramPairs)
            }

        }
    }



    /**
     * Appends to the current traceId's queue and then sends the whole serialized queue with
     * COLLECTING status, under sessionName, or under traceId if no name is set. Exceptions are
     * logged and not rethrown; with no traceId the data is dropped.
     */
    fun appendData(data: List<Pair<String, Any>>) {
        synchronized(lock) {
            traceId?.let { sessionId ->
                try {
                    traceQueues.getOrPut(sessionId) {
                        ConcurrentLinkedQueue()
                    }.addAll(data)

                    // Each call sends the complete data set, not just the new pairs.
                    val traceData = getTraceData(sessionId)
                    // 增量更新数据库
                    AllTrace.instance.getDbManager()
                        ?.updateTraceDataAsync(sessionName ?: sessionId, sessionId, traceData.orEmpty(), TraceStatus.COLLECTING)

                    Logger.instance.info(
                        tag,
                        "[Trace][Log] 记录数据 | traceId: $sessionId | " +
                                "键值数量: ${data.size}"
                    )
                } catch (e: Exception) {
                    Logger.instance.error(
                        tag,
                        "[Trace][Log] 记录数据失败 | traceId: $sessionId | 错误: ${e.message}"
                    )
                }
            } ?: Logger.instance.error(tag, "[Trace][Log] 无法记录数据 | 当前会话ID为空")
        }
    }

    /**
     * Removes every data_end_state pair, whatever key the new pair has, then adds the new pair at
     * the end. Takes no lock of its own; add calls it under the lock.
     */
    fun replaceEndState(
        queue: ConcurrentLinkedQueue<Pair<String, Any>>,
        pair: Pair<String, Any>
    ) {
        // 清除旧的 data_end_state
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().first == "data_end_state") {
                iterator.remove()
            }
        }
        // 添加新的 data_end_state
        queue.add(pair)
    }
}
