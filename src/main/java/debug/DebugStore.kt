package debug

import com.ixvatia.utils.MmkvDefaultStore

/**
 * Values the debug panel sets (mock rates and configs); each read falls back to the default
 * while nothing is set.
 */
object DebugStore {
    private const val PREFIX = "debug_store_"

    fun get(key: String, default: Float): Float =
        MmkvDefaultStore.getInstance().getFloat(PREFIX + key, default)

    fun get(key: String, default: String): String =
        MmkvDefaultStore.getInstance().getString(PREFIX + key, default) ?: default

    fun get(key: String, default: Boolean): Boolean =
        MmkvDefaultStore.getInstance().getBoolean(PREFIX + key, default)
}
