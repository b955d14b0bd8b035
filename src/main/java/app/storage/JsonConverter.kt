package app.storage

import cache.CacheManager
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject

/**
 * 将Gson JsonObject转换为Android org.json.JSONObject
 * @param jsonObject Gson JsonObject实例
 * @return Android JSONObject实例，输入为null或为空时返回null
 */
@Throws(JSONException::class)
fun toJsonObject(jsonObject: JsonObject?): JSONObject? {
    // Both a null input and an object with no entries give null, not an empty JSONObject.
    return if (jsonObject?.entrySet().isNullOrEmpty()) {
        null
    } else {
        JSONObject(jsonObject.toString())
    }
}

fun String.clearLocalData() {
    CacheManager.clear()
}
