/*
 * Supplies one non-negative Long id per install. It checks the in-memory cache first, then
 * configStore under instanceKey. Failing both, it derives a new id from a random UUID and saves
 * it.
 */
package app.storage

import config.MmkvConfigStorage
import java.util.UUID

/**
 * 配置ID生成器
 * 用于生成和管理配置ID的工具类
 */
object ConfigIdProvider {
    // 缓存已生成的ID
    private var cachedId: Long = -1L

    /**
     * 生成唯一ID
     * @return 生成的ID
     */
    fun generateId(): Long {
        val uuid = UUID.randomUUID()
        return uuid.uuidToLong()
    }

    /**
     * 获取现有ID或生成新ID
     * @return 配置ID
     */
    fun getOrCreateId(): Long {
        // -1 means "not loaded"; generated ids are non-negative, so they never equal it.
        if (cachedId != -1L) return cachedId

        // A missing stored value becomes -1, which triggers generation below.
        cachedId = configStore.getConfigLong(instanceKey) ?: -1L

        if (cachedId == -1L) {
            cachedId = generateId()
            // 保存生成的ID
            configStore.saveConfigLong(instanceKey, cachedId)
        }

        return cachedId
    }

    /**
     * 将UUID转换为Long
     * @return 转换后的非负Long值
     */
    fun UUID.uuidToLong(): Long {
        val m = mostSignificantBits
        val l = leastSignificantBits
        // XOR folds 128 bits into 64, and masking the sign bit makes the result non-negative, e.g.
        // -1 becomes Long.MAX_VALUE.
        return (m xor l) and Long.MAX_VALUE
    }

    val configStore: MmkvConfigStorage by lazy { MmkvConfigStorage() }

    const val instanceKey = "global_config_config_id"
}
