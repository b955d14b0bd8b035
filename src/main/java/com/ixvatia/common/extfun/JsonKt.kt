package com.ixvatia.common.extfun

import com.blankj.utilcode.util.GsonUtils
import org.json.JSONArray
import org.json.JSONObject

inline fun <reified T> JSONArray.toObjectList(): List<T> {
    return try {
        // Elements that are not objects, are empty, or fail to convert are skipped, so the list
        // can be shorter than length(). Any other exception discards the partial list.
        mutableListOf<T>().apply {
            for (i in 0 until length()) {
                optJSONObject(i)?.toObjectOrNull<T>()?.let {
                    add(it)
                }
            }
        }
    } catch (e: Exception ) {
        emptyList()
    }
}

inline fun <reified T> JSONObject.toObjectOrNull(): T? {
    return try {
        // An empty object gives null instead of reaching GsonUtils.fromJson, so {} never becomes a
        // default-filled instance.
        if (length() == 0) null else GsonUtils.fromJson(toString(), T::class.java)
    } catch (e: Exception) {
        null
    }
}

/**
 * 将 JSONArray 转换为 Int 类型的 List
 * 
 * 遍历 JSONArray 中的所有元素，将其转换为 Int 并添加到列表中。
 * 如果元素无法转换为 Int，返回 0（由 optInt 默认值决定）。
 * 
 * @return List<Int> 转换后的 Int 列表
 */
fun JSONArray.toIntList(): List<Int> {
    return mutableListOf<Int>().apply {
        for (i in 0 until length()) {
            // optInt also converts numeric strings and truncates, so "7.9" and 7.9 both give 7.
            add(optInt(i))
        }
    }
}

/**
 * 将 JSONArray 转换为 String 类型的 List
 * 
 * 遍历 JSONArray 中的所有元素，将其转换为 String 并添加到列表中。
 * 如果元素不存在，返回空字符串（由 optString 默认值决定）。
 * 
 * @return List<String> 转换后的 String 列表
 */
fun JSONArray.toStringList(): List<String> {
    return mutableListOf<String>().apply {
        for (i in 0 until length()) {
            add(optString(i))
        }
    }
}

/**
 * 将 JSONArray 转换为 Long 类型的 List
 * 
 * 遍历 JSONArray 中的所有元素，将其转换为 Long 并添加到列表中。
 * 如果元素无法转换为 Long，返回 0L（由 optLong 默认值决定）。
 * 
 * @return List<Long> 转换后的 Long 列表
 */
fun JSONArray.toLongList(): List<Long> {
    return mutableListOf<Long>().apply {
        for (i in 0 until length()) {
            add(optLong(i))
        }
    }
}

/**
 * 将 JSONObject 转换为 Map<String, String> 类型
 * 
 * 遍历 JSONObject 中的所有键值对，通过 optString 将值转换为 String 并添加到 Map 中。
 * 
 * @return Map<String, String> 转换后的 String 键值对 Map
 */
fun JSONObject.toStringMap(): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        for (key in keys()) {
            // Nested objects and arrays are stored as their JSON text, not expanded.
            put(key, optString(key))
        }
    }
}

/**
 * 将 JSONObject 转换为 Map<String, Any> 类型
 * 
 * 递归转换 JSONObject 中的所有键值对：
 * - 如果值是 JSONObject，则递归调用 toMap() 进行转换
 * - 如果值是 JSONArray，则调用 toList() 进行转换
 * - 其他类型直接使用原值
 * 
 * 支持嵌套对象和数组的转换。接收者为 null 时返回空 Map，转换出错时返回空 Map。
 * 
 * @return Map<String, Any> 转换后的键值对 Map
 */
fun JSONObject?.toMap(): Map<String, Any> {
    return try {
        val map = mutableMapOf<String, Any>()
        this?.let {
            for (key in it.keys()) {
                // A JSON null comes back as JSONObject.NULL and is kept under its key.
                val value = it.get(key)
                val convertedValue = when (value) {
                    is JSONObject -> value.toMap()
                    is JSONArray -> value.toList()
                    else -> value
                }
                map[key] = convertedValue
            }
        }
        map
    } catch (_: Exception) {
        // An exception here or from a nested toList drops every entry collected so far. A failing
        // nested object only becomes an empty map under its own key.
        emptyMap()
    }
}

/**
 * 将 JSONArray 转换为 List<Any?> 类型
 * 
 * 递归转换 JSONArray 中的所有元素：
 * - 如果元素是 JSONObject，则调用 toMap() 进行转换
 * - 如果元素是 JSONArray，则递归调用 toList() 进行转换（支持嵌套数组）
 * - 其他类型直接使用原值
 * 
 * 支持嵌套对象和数组的转换。
 * 
 * @return List<Any?> 转换后的 Any?列表
 */
fun JSONArray.toList(): List<Any?> {
    // There is no try/catch here, so exceptions from nested arrays reach the caller.
    return mutableListOf<Any?>().apply {
        for (i in 0 until length()) {
            val element = opt(i)
            add(
                when (element) {
                    is JSONObject -> element.toMap()
                    is JSONArray -> element.toList()
                    else -> element
                }
            )
        }
    }
}
