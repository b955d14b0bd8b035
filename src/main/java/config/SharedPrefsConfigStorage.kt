/*
 * Implements IConfigStorage on ContextStore, fetching the instance from the held context on every
 * call. Strings are written and read as strings. Longs are written with putLong but read back
 * through getString and parsed, and every failure is printed and swallowed.
 */
package config

import android.content.Context
import com.ixvatia.core.allconfig.storage.IConfigStorage
import com.ixvatia.utils.ContextStore

/**
 * 基于本地缓存的配置存储实现
 */
class SharedPrefsConfigStorage(private val context: Context) : IConfigStorage {

    override fun getConfig(key: String): String? {
        return try {
            // If the read throws, this returns "" instead of propagating the error.
            ContextStore.getInstance(context).getString(key)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun getConfigLong(key: String): Long? {
        return try {
            // A missing or non-numeric value gives -1 rather than null: "42" parses to 42, "abc"
            // becomes -1, and an exception also yields -1.
            ContextStore.getInstance(context).getString(key).toLongOrNull() ?: -1L
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
    }

    override fun saveConfig(key: String, value: String?) {
        try {
            // Null is saved as "", which getConfigLong later reads back as -1.
            ContextStore.getInstance(context).putString(key, value.orEmpty())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun saveConfigLong(key: String, value: Long) {
        try {
            ContextStore.getInstance(context).putLong(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
