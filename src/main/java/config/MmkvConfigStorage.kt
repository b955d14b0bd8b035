/*
 * Implements IConfigStorage on one MMKV instance that is opened by a fixed ID on first use and
 * shared by every instance of this class. Each read and write catches exceptions, prints them and
 * falls back to a default instead of throwing.
 */
package config

import com.tencent.mmkv.MMKV
import com.ixvatia.core.allconfig.storage.IConfigStorage

class MmkvConfigStorage() : IConfigStorage {

    companion object {
        private const val MMKV_ID = "mmkv_id_all_config"
        /**
         * The lazy delegate opens the store only when a get or save first touches it, not when the
         * class loads.
         */
        private val mmkvLazy = lazy { MMKV.mmkvWithID(MMKV_ID) }
        private val mmkv: MMKV get() = mmkvLazy.value
    }

    override fun getConfig(key: String): String? {
        return try {
            // Returns "" both for a missing key and when the read throws.
            mmkv.getString(key, "")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun getConfigLong(key: String): Long? {
        return try {
           // A missing key gives -1, while a thrown exception gives null, so callers see two
           // different "no value" results.
           mmkv.getLong(key, -1L)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun saveConfig(key: String, value: String?) {
        try {
            // A null value is stored as "", so getConfig cannot later tell null from an empty
            // string.
            mmkv.putString(key, value ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun saveConfigLong(key: String, value: Long) {
        try {
            mmkv.putLong(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
