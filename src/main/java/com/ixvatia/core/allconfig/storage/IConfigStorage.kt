/*
 * Key-value storage contract for configuration: strings and longs are saved and read by key, and
 * both getters may return null.
 */
package com.ixvatia.core.allconfig.storage

interface IConfigStorage {
    /**
     * 保存配置
     */
    fun saveConfig(key: String, config: String?)

    /**
     * 获取配置
     */
    fun getConfig(key: String): String?


    /**
     * 保存长整型配置
     */
    fun saveConfigLong(key: String, config: Long)

    /**
     * 获取长整型配置
     */
    fun getConfigLong(key: String): Long?
}
