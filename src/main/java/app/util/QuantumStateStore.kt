/*
 * Keeps named on/off flags as 1 or 0 in an in-memory map that is loaded lazily from one JSON
 * string in SpUtils. After each setState, the whole map is written back. Null or empty names are
 * ignored on both read and write.
 */
package app.util

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.ixvatia.utils.SpUtils
import java.util.concurrent.ConcurrentHashMap

object QuantumStateStore {

    private const val STATE_SP_KEY = "key_quantum_bit_state_sp_key"
    /**
     * Stays null until the first isStateOn or setState call loads it, and is never reset after
     * that.
     */
    private var cache: MutableMap<String, Int>? = null

    fun isStateOn(state: String?): Boolean {
        if (state.isNullOrEmpty()) return false

        ensureLoaded()
        val map = cache ?: return false
        if (!map.containsKey(state)) {
            return false
        }
        val value = map[state]
        // A name that was never stored, or one stored as 0, reads as off.
        return value == 1
    }

    fun setState(state: String?, isOn: Boolean) {
        if (state.isNullOrEmpty()) return

        ensureLoaded()
        cache?.set(state, if (isOn) 1 else 0)
        saveStates()
    }

    private fun ensureLoaded() {
        if (cache == null) {
            cache = loadStates()
        }
    }

    /**
     * An empty, malformed or null-parsing stored string yields an empty map, never an error.
     */
    private fun loadStates(): MutableMap<String, Int> {
        val out = ConcurrentHashMap<String, Int>()
        return try {
            val raw = SpUtils.getInstance().getString(STATE_SP_KEY, "")
            if (raw.isNotEmpty()) {
                val type = object : TypeToken<Map<String, Int>>() {}.type
                val parsed: Map<String, Int>? = GsonUtils.fromJson(raw, type)
                parsed?.let { out.putAll(it) }
            }
            out
        } catch (e: Exception) {
            e.printStackTrace()
            out
        }
    }

    private fun saveStates() {
        val map = cache ?: return
        // An empty map is not written, so the stored string keeps its earlier value.
        if (map.isEmpty()) return
        try {
            val json = GsonUtils.toJson(map)
            SpUtils.getInstance().putString(STATE_SP_KEY, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
