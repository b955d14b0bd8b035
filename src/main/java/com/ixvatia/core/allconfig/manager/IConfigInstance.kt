package com.ixvatia.core.allconfig.manager

import org.json.JSONObject

/**
 * One source of config values. cacheKey names a region of the source where it has several.
 */
interface IConfigInstance {
    fun getConfig(key: String, cacheKey: String?): Any?

    fun <T> getConfig(key: String, defaultValue: T?, cacheKey: String?): T?

    fun getAllConfig(cacheKey: String?): JSONObject?
}
