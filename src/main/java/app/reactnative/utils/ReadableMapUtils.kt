/*
 * Reads typed values out of React Native ReadableMaps and compares or converts plain strings,
 * arrays and maps. Every getter uses one guard: the map is non-null, has the key and the value
 * there is not JS null; otherwise it returns the given default or null. Some getters without a
 * default forward to their OrDefault form with 0.0, 0f, 0 or null. The comparison helpers treat
 * two nulls as equal and a single null as different. The converters copy each key into a new
 * HashMap.
 */
package app.reactnative.utils

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

/**
 * Utility for parsing ReadableMap.
 */
object ReadableMapUtils {

    /**
     * 根据指定key获取ReadableMap的数组, 若不存在则返回null
     * @param readableMap Rn传来的map实例
     * @param key 数组的key
     */
    @JvmStatic
    fun getReadableArray(readableMap: ReadableMap?, key: String?): ReadableArray? {
        // A null map short-circuits to null before the key is touched; with a non-null map, a null
        // key throws from key!!. isNull is checked so that a key holding JS null also returns null
        // instead of being read.
        return if (readableMap != null && readableMap.hasKey(key!!) && !readableMap.isNull(key)) {
            readableMap.getArray(key)
        } else {
            null
        }
    }

    /**
     * 根据指定key获取ReadableMap的布尔值, 若不存在则返回默认值
     * @param readableMap Rn传来的map实例
     * @param key boolean的key
     * @param defaultValue 默认值
     */
    @JvmStatic
    fun getBoolean(readableMap: ReadableMap?, key: String?, defaultValue: Boolean): Boolean {
        // An explicit JS null yields defaultValue, not false.
        return if (readableMap != null && readableMap.hasKey(key!!) && !readableMap.isNull(key)) {
            readableMap.getBoolean(key)
        } else {
            defaultValue
        }
    }

    /**
     * 根据指定key获取ReadableMap.double, 若不存在则返回0
     * @param readableMap Rn传来的map实例
     * @param key double的key
     */
    @JvmStatic
    fun getDouble(readableMap: ReadableMap?, key: String?): Double {
        // A missing key or null value gives 0.0, which looks the same as a stored 0.
        return getDoubleOrDefault(readableMap, key, 0.0)
    }

    /**
     * 根据指定key获取ReadableMap.double, 若不存在则返回默认值
     * @param readableMap Rn传来的map实例
     * @param key double的key
     * @param defaultValue 默认值
     */
    @JvmStatic
    fun getDoubleOrDefault(readableMap: ReadableMap?, key: String?, defaultValue: Double): Double {
        return if (readableMap != null && readableMap.hasKey(key!!) && !readableMap.isNull(key)) {
            readableMap.getDouble(key)
        } else {
            defaultValue
        }
    }

    /**
     * 根据指定key获取ReadableMap的动态类型, 若不存在则返回null
     * @param readableMap Rn传来的map实例
     * @param key 动态类型的key
     */
    @JvmStatic
    fun getDynamic(readableMap: ReadableMap?, key: String?): Dynamic? {
        // Returns null both for a missing key and for JS null, so callers cannot tell the two
        // apart.
        return getDynamicOrDefault(readableMap, key, null)
    }

    /**
     * 根据指定key获取ReadableMap的动态类型, 若不存在则返回默认值
     * @param readableMap Rn传来的map实例
     * @param key 动态类型的key
     * @param defaultValue 默认值
     */
    @JvmStatic
    fun getDynamicOrDefault(
        readableMap: ReadableMap?,
        key: String?,
        defaultValue: Dynamic?
    ): Dynamic? {
        // A key holding JS null returns defaultValue instead of a Dynamic wrapper.
        return if (readableMap != null && readableMap.hasKey(key!!) && !readableMap.isNull(key)) {
            readableMap.getDynamic(key)
        } else {
            defaultValue
        }
    }

    /**
     * 根据指定key获取ReadableMap.float, 若不存在则返回0f
     * @param readableMap Rn传来的map实例
     * @param key float的key
     */
    @JvmStatic
    fun getFloat(readableMap: ReadableMap?, key: String?): Float {
        return getFloatOrDefault(readableMap, key, 0f)
    }

    /**
     * 根据指定key获取ReadableMap.float, 若不存在则返回默认值
     * @param readableMap Rn传来的map实例
     * @param key float的key
     * @param defaultValue 默认值
     */
    @JvmStatic
    fun getFloatOrDefault(readableMap: ReadableMap?, key: String?, defaultValue: Float): Float {
        return if (readableMap != null && readableMap.hasKey(key!!) && !readableMap.isNull(key)) {
            // ReadableMap has no float getter, so the double is read and narrowed; 0.1 becomes the
            // nearest float, about 0.100000001.
            readableMap.getDouble(key).toFloat()
        } else {
            defaultValue
        }
    }

    /**
     * 根据指定key获取ReadableMap.int, 若不存在则返回0
     * @param readableMap Rn传来的map实例
     * @param key int的key
     */
    @JvmStatic
    fun getInt(readableMap: ReadableMap?, key: String?): Int {
        return getIntOrDefault(readableMap, key, 0)
    }

    /**
     * 根据指定key获取ReadableMap.int, 若不存在则返回默认值
     * @param readableMap Rn传来的map实例
     * @param key int的key
     * @param defaultValue 默认值
     */
    @JvmStatic
    fun getIntOrDefault(readableMap: ReadableMap?, key: String?, defaultValue: Int): Int {
        return if (readableMap != null && readableMap.hasKey(key!!) && !readableMap.isNull(key)) {
            // The guard checks presence and non-null only, not type, before getInt reads the
            // value.
            readableMap.getInt(key)
        } else {
            defaultValue
        }
    }

    /**
     * 根据指定key获取ReadableMap的map, 若不存在则返回null
     * @param readableMap Rn传来的map实例
     * @param key map的key
     */
    @JvmStatic
    fun getMap(readableMap: ReadableMap?, key: String?): ReadableMap? {
        return if (readableMap != null && readableMap.hasKey(key!!) && !readableMap.isNull(key)) {
            readableMap.getMap(key)
        } else {
            null
        }
    }

    /**
     * 根据指定key获取ReadableMap的字符串, 若不存在则返回null
     * @param readableMap Rn传来的map实例
     * @param key 字符串的key
     */
    @JvmStatic
    fun getString(readableMap: ReadableMap?, key: String?): String? {
        return getStringOrDefault(readableMap, key, null)
    }

    /**
     * 根据指定key获取ReadableMap的字符串, 若不存在则返回默认值
     * @param readableMap Rn传来的map实例
     * @param key 字符串的key
     * @param defaultValue 默认值
     */
    @JvmStatic
    fun getStringOrDefault(readableMap: ReadableMap?, key: String?, defaultValue: String?): String? {
        return if (readableMap != null && readableMap.hasKey(key!!) && !readableMap.isNull(key)) {
            // When the guard passes, getString's result is returned as is, so defaultValue applies
            // only to a null map, a missing key or JS null.
            readableMap.getString(key)
        } else {
            defaultValue
        }
    }

    /**
     * 将字符串转换为Int，若失败则使用默认值
     */
    @JvmStatic
    fun parseIntOrDefault(str: String?, defaultValue: Int): Int {
        if (str == null) {
            return defaultValue
        }
        // toInt accepts only an optional sign followed by digits, so " 12", "1.5" and "2147483648"
        // all return defaultValue.
        return try {
            str.toInt()
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * 判断两个字符串数组是否相同
     * @param arrayA 字符串数组A
     * @param arrayB 字符串数组B
     * @return 两个数组内容一致返回true，否则返回false
     */
    @JvmStatic
    fun isSameStringArray(arrayA: Array<String>?, arrayB: Array<String>?): Boolean {
        // Two null arrays count as equal and one null as different, before any size or element
        // check.
        if (arrayA == null && arrayB == null) {
            return true
        } else if (arrayA == null || arrayB == null) {
            return false
        }

        if (arrayA.size != arrayB.size) {
            return false
        }

        // The comparison is order-sensitive: ["a","b"] and ["b","a"] differ. Sizes are checked as
        // equal first, so indexing arrayB stays in range.
        for (index in arrayA.indices) {
            if (arrayA[index] != arrayB[index]) {
                return false
            }
        }

        return true
    }

    /**
     * 判断两个字符串是否相同，相同时返回true，否则返回false（null值与空字符串不同，认为是不同的）
     */
    @JvmStatic
    fun isSameString(strA: String?, strB: String?): Boolean {
        return if (strA == null && strB == null) {
            true
        } else if (strA == null || strB == null) {
            false
        } else {
            strA == strB
        }
    }

    /**
     * 判断两个字符串Map是否相同
     * @return 两个Map内容一致返回true，否则返回false
     */
    @JvmStatic
    fun isSameStringMap(mapA: Map<String, String>?, mapB: Map<String, String>?): Boolean {
        if (mapA == null && mapB == null) {
            return true
        } else if (mapA == null || mapB == null) {
            return false
        }

        if (mapA.size != mapB.size) {
            return false
        }

        // Only mapA's keys are walked, and with equal sizes that is enough: a key of mapA that is
        // missing from mapB reads as null and fails isSameString. Example: {a=1} and {b=1} both
        // have size 1, mapB["a"] is null, so the result is false.
        for (key in mapA.keys) {
            if (!isSameString(mapA[key], mapB[key])) {
                return false
            }
        }

        return true
    }

    /**
     * 将[ReadableMap]转换为HashMap<String, Int>，若输入为空或没有任何key，则返回null
     *
     * @param readableMap 需要进行转换的[ReadableMap]对象
     */
    @JvmStatic
    fun toIntMap(readableMap: ReadableMap?): Map<String, Int>? {
        if (readableMap == null) {
            return null
        }

        // One iterator serves both the emptiness check and the loop; hasNextKey only peeks, so the
        // first key is still read.
        val iterator = readableMap.keySetIterator()
        if (!iterator.hasNextKey()) {
            return null
        }

        val hashMap = hashMapOf<String, Int>()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            // Each value is read with getInt without checking its type first.
            hashMap[key] = readableMap.getInt(key)
        }

        return hashMap
    }

    /**
     * 将[ReadableMap]转换为HashMap<String, String>，若输入为空或没有任何key，则返回null
     *
     * @param readableMap 需要进行转换的[ReadableMap]对象
     */
    @JvmStatic
    fun toStringMap(readableMap: ReadableMap?): Map<String, String>? {
        if (readableMap == null) {
            return null
        }

        val iterator = readableMap.keySetIterator()
        if (!iterator.hasNextKey()) {
            return null
        }

        val hashMap = hashMapOf<String, String>()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            // orEmpty turns a null string value into "", so the result never holds null values.
            hashMap[key] = readableMap.getString(key).orEmpty()
        }

        return hashMap
    }
}
