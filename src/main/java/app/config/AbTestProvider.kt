package app.config

import org.json.JSONObject

/**
 * The A/B test values (AbTestService, registered with DRouter): a value by key with its default,
 * cached unless cache is false.
 */
interface AbTestProvider {
    fun <T> getAbTestValue(key: String, defaultValue: T, cache: Boolean): T

    fun clearCache()

    fun getAllAbTestConfigs(): JSONObject?
}
