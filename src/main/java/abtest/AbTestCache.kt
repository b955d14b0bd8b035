/*
 * Caches A/B config values from AppLog.getAbConfig in memory. Each entry carries its own expiry
 * and last-access second, taken from SystemClock.elapsedRealtime, so entries follow uptime rather
 * than wall-clock time. getOrLoad serves a live entry; otherwise it loads the value, stores it and
 * then trims the map through evictExpired. A TTL of zero or less turns off both reading and
 * writing of entries.
 */
package abtest

import android.os.SystemClock
import com.bytedance.applog.AppLog
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object AbTestCache {

    data class CacheItem<T>(
        val value: T,
        val expiry: Long,
        val lastAccess: Long,
    ) {
        fun isExpired(now: Long = nowSeconds()) = (now > expiry)
    }

    const val defaultTtl = 300L // seconds
    const val maxCacheSize = 200
    private var expirySeconds: Long = defaultTtl
    private val cache = ConcurrentHashMap<String, CacheItem<Any>>()

    /**
     * cacheIt = false skips only the read; with a positive TTL the freshly loaded value is still
     * stored.
     */
    fun <T> getOrLoad(
        key: String,
        defaultValue: T,
        cacheIt: Boolean = true
    ): T {
        return try {
            val now = nowSeconds()
            if (cacheIt && expirySeconds > 0) {
                try {
                    val result = cache[key]
                    if (result != null && !result.isExpired(now)) {
                        // Refreshes lastAccess so LRU trimming treats this hit as recent.
                        cache[key] = result.copy(lastAccess = now)
                        return result.value as T
                    }
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                    cache.remove(key)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A null from AppLog falls back to defaultValue, and that fallback is cached too.
            val v = AppLog.getAbConfig(key, defaultValue) ?: defaultValue
            if (expirySeconds > 0) {
                try {
                    // With now 1000 and TTL 300 the entry is served through second 1300, since
                    // isExpired uses a strict comparison.
                    val expiryTime = now + expirySeconds
                    // A null value fails the cast to Any, is caught below and is left uncached.
                    cache[key] = CacheItem(
                        v as Any,
                        expiryTime,
                        now
                    )
                    evictExpired()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            v
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }


    fun getAllConfigs(): JSONObject? {
        return try {
            AppLog.getAllAbTestConfigs()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun evictExpired() {
        try {
            // Runs only above 200 entries. For example, 203 entries with one expired leaves 202,
            // and then the two least recently accessed are removed.
            if (cache.size > maxCacheSize) {
                val now = nowSeconds()

                // 先清理过期的
                val expiredKeys = mutableListOf<String>()
                cache.forEach { (key, item) ->
                    if (item.isExpired(now)) {
                        expiredKeys.add(key)
                    }
                }
                expiredKeys.forEach { cache.remove(it) }

                // 如果还是超过限制，LRU清理
                if (cache.size > maxCacheSize) {
                    val toRemove = cache.size - maxCacheSize
                    cache.entries
                        .sortedWith(compareBy { it.value.lastAccess })
                        .take(toRemove)
                        .forEach { cache.remove(it.key) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clear() {
        runCatching { cache.clear() }
    }

    private fun nowSeconds(): Long = SystemClock.elapsedRealtime() / 1000

    fun getExpirySeconds(): Long = expirySeconds

    /**
     * Null keeps the current TTL; setExpirySecondsRaw accepts any value, including ones that
     * disable caching.
     */
    fun setExpirySeconds(value: Long?) {
        value?.let { expirySeconds = value }
    }

    fun setExpirySecondsRaw(value: Long) {
        expirySeconds = value
    }
}
