package analytics2

import com.ixvatia.utils.SpUtils

object DeviceIdCache {
    private val DID_KEY = "mmkv_key_volc_did"
    private var cachedDid: String? = null // 内存缓存变量

    // 获取DEVICE_ID（优先内存缓存，其次MMKV）
    fun getDid(): String? {
        // A blank value is read from storage again on each call, and "" comes back if nothing was
        // saved.
        if (cachedDid.isNullOrBlank()) {
            cachedDid = SpUtils.getInstance().getString(DID_KEY, "")
        }
        return cachedDid
    }

    // 保存DEVICE_ID（同时更新内存缓存和MMKV）
    fun saveDid(did: String) {
        cachedDid = did
        // The value is written even when blank, so a blank did replaces the stored one.
        SpUtils.getInstance().putString(DID_KEY, did)
    }
}
