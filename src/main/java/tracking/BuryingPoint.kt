package tracking

import org.json.JSONObject

/**
 * 统一的埋点接口，供业务层调用。
 */
interface BuryingPoint {

    /**
     * 简单事件：事件名 + 字符串值
     */
    suspend fun trackSimple(action: String, value: String): Boolean = false

    /**
     * 结构化事件：使用 Map 作为参数
     *  例如：
     *  trackMap("chat", mapOf(
     *      "session_key" to sessionKey,
     *      "chat_type" to type,
     *      ...
     *  ))
     */
    suspend fun trackMap(action: String, params: Map<String, Any>): Boolean = false

    /**
     * JSON 事件：先在业务层把参数组装成 JSONObject，再交给 BuryingPoint 处理
     */
    suspend fun trackJson(action: String, json: JSONObject): Boolean = false

    /**
     * 更精细的埋点接口
     *
     * @param module 事件所属模块
     * @param action 具体行为
     * @param varsMap 附加参数
     * @param currentPage 当前所在页面
     */
    suspend fun trackEvent(
        module: String,
        action: String,
        varsMap: Map<String, Any?>,
        currentPage: String,
    ): Boolean = false

    /**
     * 当前埋点处理器的标识。
     */
    fun getTag(): String = "BURYING_POINT"

    /**
     * 刷新已缓存的埋点数据，默认不做任何处理
     */
    suspend fun flush() {}
}
