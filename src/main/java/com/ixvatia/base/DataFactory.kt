/*
 * Converts between Kotlin or Java objects, JSON strings and ordered maps using one shared Gson
 * instance that keeps nulls and does not HTML-escape. Callers usually go through the singleton
 * instance. Each conversion catches parse or serialization errors, logs them and returns an empty
 * string or null instead of throwing. The map conversion does not catch errors and can throw on
 * malformed input.
 */
package com.ixvatia.base

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.LinkedHashMap

class DataFactory {

    companion object {
        private const val TAG = "DataFactory"
        @JvmStatic
        val instance = DataFactory()
        /**
         * Because of serializeNulls, null fields are written as explicit JSON nulls rather than
         * dropped, and characters such as < and = stay unescaped.
         */
        private val gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()
    }

    /**
     * 将 value 转换为 json 字符串，并且对 extension 字段进行扁平化处理
     */
    fun toFlatJson(value: Any?): String {
        if (value == null) {
            return ""
        }
        try {
            val resultObj = JsonObject()
            val jsonObj = if (value is String) {
                JsonParser().parse(value).asJsonObject
            } else {
                gson.toJsonTree(value).asJsonObject
            }

            jsonObj.entrySet().forEach {
                val key = it.key
                val valueObj = it.value
                // Only an object-valued "extension" is flattened. For example,
                // {"a":1,"extension":{"b":2}} becomes {"a":1,"extension_b":2}. A non-object
                // "extension" is copied unchanged.
                if (key == "extension" && valueObj.isJsonObject) {
                    //扁平化处理
                    valueObj.asJsonObject.entrySet().forEach {
                        val key = it.key
                        val value = it.value
                        resultObj.add("extension_${key}", value)
                    }
                } else {
                    // JsonObject.add replaces an existing key, so a top-level key that matches a
                    // generated "extension_" name keeps whichever value is added last.
                    resultObj.add(key, valueObj)
                }
            }

            return gson.toJson(resultObj)
        } catch (e: Exception) {
            Logger.error(TAG, "[Data] JSON序列化失败 | 错误: ${e.message}")
        }
        return ""
    }

    /**
     * 将 value 转换为 json 字符串
     */
    fun toJson(value: Any?): String {

        if (value == null) {
            return ""
        }
        try {
            return gson.toJson(value)
        } catch (e: Exception) {
            Logger.error(TAG, "[Data] JSON序列化失败 | 错误: ${e.message}")
        }
        return ""
    }

    /**
     * 将 json 字符串或任意对象转换成 clazz 类型的对象
     */
    fun <T> toObject(value: Any?, clazz: Class<T>): T? {

        if (value == null) {
            return null
        }

        try {
            return if (value is String) {
                gson.fromJson(value, clazz)
            } else {
                // A non-String object is converted by serializing it to JSON and parsing that into
                // clazz, so field names must match between the two types.
                gson.fromJson(gson.toJson(value), clazz)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "[Data] 对象转换失败 | 错误: ${e.message}")
        }

        return null
    }

    /**
     * Recursively builds an insertion-ordered map. Nested objects become maps, and objects inside
     * arrays do too. Other array elements stay as Gson JsonElement values.
     */
    fun jsonObjectToMap(jsonObject: JsonObject): LinkedHashMap<String, Any?> {
        val map = linkedMapOf<String, Any?>()
        jsonObject.entrySet().forEach {
            val key = it.key
            val value = it.value

            val mapValue = if (value.isJsonObject) {
                jsonObjectToMap(value.asJsonObject)
            } else if (value.isJsonArray) {
                value.asJsonArray.map {
                    if (it.isJsonObject) {
                        instance.jsonObjectToMap(it.asJsonObject)
                    } else {
                        it
                    }
                }
            } else if (value.isJsonPrimitive) {
                val json = value.asJsonPrimitive
                // 数字按字符串保留
                if (json.isString) {
                    json.asString
                } else if (json.isNumber) {
                    // asString keeps the number's text, so {"n":10} yields "10" rather than an Int
                    // or Double.
                    json.asString
                } else if (json.isBoolean) {
                    json.asBoolean
                } else {
                    json.toString()
                }
            } else {
                // A JSON null reaches this branch and is stored as the JsonNull element itself,
                // not as Kotlin null.
                value
            }
            map[key] = mapValue
        }
        return map
    }


    fun jsonStringToMap(jsonString: String): LinkedHashMap<String, Any?>? {
        // An empty or null string returns null without parsing.
        if (TextUtils.isEmpty(jsonString)){
            return null
        }
        val jsonObject = gson.fromJson(jsonString, JsonObject::class.java)
        return jsonObjectToMap(jsonObject!!)
    }
}
