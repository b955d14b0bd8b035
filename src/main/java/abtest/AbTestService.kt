/*
 * Implements AbTestProvider on top of AbTestCache and is registered through DRouter's @Service.
 * While AnalyticsTracker is enabled, a non-null value from the debug service overrides the cached
 * or loaded one; otherwise the lookup goes to AbTestCache.getOrLoad.
 */
package abtest

import analytics2.AnalyticsTracker
import com.didi.drouter.annotation.Service
import app.config.AbTestProvider
import app.debug.EnvDebugManager
import org.json.JSONObject

@Service(function = [AbTestProvider::class])
class AbTestService : AbTestProvider {
    override fun <T> getAbTestValue(
        key: String,
        defaultValue: T,
        cache: Boolean
    ): T {
        if (AnalyticsTracker.isEnabled()) {
            val provider = EnvDebugManager.getDebugService()
            val value = provider?.getOrDefault(
                key,
                defaultValue
            )
            // A missing debug service or a null result falls through to the cache.
            if (value != null) {
                return value as T
            }
        }

        return AbTestCache.getOrLoad(
            key,
            defaultValue,
            cache
        )
    }

    override fun clearCache() {
        AbTestCache.clear()
    }

    override fun getAllAbTestConfigs(): JSONObject? {
        return AbTestCache.getAllConfigs()
    }
}
